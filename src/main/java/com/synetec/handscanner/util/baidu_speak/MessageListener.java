/*
 * Writes one log line for each Baidu TTS callback on synthesis start and finish, playback start
 * and finish, and errors, each tagged with its utterance id. The audio-data and progress callbacks
 * do nothing.
 */
package com.synetec.handscanner.util.baidu_speak;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.synetec.handscanner.util.LogFactory;

/**
 * 语音合成的回调：只记日志
 */
public class MessageListener implements SpeechSynthesizerListener {

    @Override
    public void onSynthesizeStart(String utteranceId) {
        LogFactory.createLog().i("准备开始合成,序列号:" + utteranceId);
    }

    /**
     * Synthesized audio chunks are dropped here. The listener keeps no state between callbacks.
     */
    @Override
    public void onSynthesizeDataArrived(String utteranceId, byte[] audioData, int progress) {
    }

    @Override
    public void onSynthesizeFinish(String utteranceId) {
        LogFactory.createLog().i("合成结束回调, 序列号:" + utteranceId);
    }

    @Override
    public void onSpeechStart(String utteranceId) {
        LogFactory.createLog().i("播放开始回调, 序列号:" + utteranceId);
    }

    @Override
    public void onSpeechProgressChanged(String utteranceId, int progress) {
    }

    @Override
    public void onSpeechFinish(String utteranceId) {
        LogFactory.createLog().i("播放结束回调, 序列号:" + utteranceId);
    }

    @Override
    public void onError(String utteranceId, SpeechError speechError) {
        // A null SpeechError still logs a line with the utterance id, but with no description and
        // no error code.
        LogFactory.createLog().e("错误发生：" + (speechError == null ? "" : speechError.description + "，错误编码："
                + speechError.code) + "，序列号:" + utteranceId);
    }
}
