/* Stand-in for the Baidu TTS SDK (not served): answer of SpeechSynthesizer.auth. */
package com.baidu.tts.auth;

public class AuthInfo {

    private final boolean success;

    public AuthInfo(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
