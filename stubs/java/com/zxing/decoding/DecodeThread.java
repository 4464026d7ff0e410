/* Small replacement for the zxing sample's DecodeThread (com.zxing.decoding, not served): a thread
 * with a looper whose DecodeHandler decodes preview frames with zxing core (formats and character
 * set as given) and reports to the result handler with the given message ids. */
package com.zxing.decoding;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public final class DecodeThread extends Thread {

    private final Handler resultHandler;
    private final Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
    private final int decodeWhat;
    private final int quitWhat;
    private final int succeededWhat;
    private final int failedWhat;
    private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
    private Handler handler;

    /**
     * @param decodeFormats formats to look for; null or empty: all 1D formats, QR code and Data Matrix
     * @param resultPointCallback told of points found while decoding, may be null
     */
    public DecodeThread(Handler resultHandler, Collection<BarcodeFormat> decodeFormats, String characterSet,
                        ResultPointCallback resultPointCallback,
                        int decodeWhat, int quitWhat, int succeededWhat, int failedWhat) {
        this.resultHandler = resultHandler;
        this.decodeWhat = decodeWhat;
        this.quitWhat = quitWhat;
        this.succeededWhat = succeededWhat;
        this.failedWhat = failedWhat;
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            decodeFormats = EnumSet.of(BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13,
                    BarcodeFormat.EAN_8, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128,
                    BarcodeFormat.ITF, BarcodeFormat.CODABAR, BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        if (resultPointCallback != null) {
            hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
        }
    }

    /** The handler of the decode thread, once its looper runs. */
    public Handler getHandler() {
        try {
            handlerInitLatch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new DecodeHandler(resultHandler, hints, decodeWhat, quitWhat, succeededWhat, failedWhat);
        handlerInitLatch.countDown();
        Looper.loop();
    }
}
