/* Stand-in for the Baidu TTS SDK (not served): the synthesis mode asked for. */
package com.baidu.tts.client;

public enum TtsMode {
    /**
     * Only ONLINE here; the SDK's TtsMode also has MIX.
     */
    ONLINE
}
