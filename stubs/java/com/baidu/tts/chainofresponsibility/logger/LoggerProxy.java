/* Stand-in for the Baidu TTS SDK (not served): the engine's log switch, kept as a flag. */
package com.baidu.tts.chainofresponsibility.logger;

public class LoggerProxy {

    private static boolean printable;

    /**
     * The flag is only stored; the SDK's switch turns its logging on or off.
     */
    public static void printable(boolean enabled) {
        printable = enabled;
    }
}
