/* Stand-in for the Baidu TTS SDK (not served): a silent speech engine. It keeps its settings, and speak()
 * returns 0 and then, on the main thread, reports the text as synthesised and spoken through the
 * listener (start, finish) without producing sound. */
package com.baidu.tts.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.tts.auth.AuthInfo;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {

    public static final String PARAM_TTS_TEXT_MODEL_FILE = "tts_text_model_file";
    public static final String PARAM_TTS_SPEECH_MODEL_FILE = "tts_speech_model_file";
    public static final String PARAM_SPEAKER = "speaker";
    public static final String PARAM_VOLUME = "volume";
    public static final String PARAM_SPEED = "speed";
    public static final String PARAM_PITCH = "pitch";
    public static final String PARAM_MIX_MODE = "mix_mode";
    public static final String MIX_MODE_HIGH_SPEED_SYNTHESIZE = "high_speed_synthesize";

    private static SpeechSynthesizer instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private Context context;
    private SpeechSynthesizerListener listener;
    private String appId;
    private String apiKey;
    private String secretKey;
    private TtsMode mode;
    private int nextUtterance;

    private SpeechSynthesizer() {
    }

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public int setAppId(String appId) {
        this.appId = appId;
        return 0;
    }

    public int setApiKey(String apiKey, String secretKey) {
        this.apiKey = apiKey;
        this.secretKey = secretKey;
        return 0;
    }

    /** The silent engine needs no licence from a server; an app id and key must have been set. */
    public AuthInfo auth(TtsMode mode) {
        return new AuthInfo(appId != null && !appId.isEmpty() && apiKey != null && !apiKey.isEmpty());
    }

    public int setParam(String key, String value) {
        // Values stored here are never read, so speaker, volume, speed and pitch change nothing in
        // this stub, whereas the real engine applies them.
        params.put(key, value);
        return 0;
    }

    public int initTts(TtsMode mode) {
        this.mode = mode;
        return 0;
    }

    /**
     * Unlike the real engine, this stub never calls onSynthesizeDataArrived with audio bytes, and
     * it reports progress only once, as the full text length (5 for a five-character text).
     */
    public int speak(final String text) {
        final String utteranceId = String.valueOf(nextUtterance++);
        final SpeechSynthesizerListener l = listener;
        if (l != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    l.onSynthesizeStart(utteranceId);
                    l.onSynthesizeFinish(utteranceId);
                    l.onSpeechStart(utteranceId);
                    l.onSpeechProgressChanged(utteranceId, text == null ? 0 : text.length());
                    l.onSpeechFinish(utteranceId);
                }
            });
        }
        return 0;
    }

    public int stop() {
        handler.removeCallbacksAndMessages(null);
        return 0;
    }

    public void release() {
        stop();
        listener = null;
        synchronized (SpeechSynthesizer.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
