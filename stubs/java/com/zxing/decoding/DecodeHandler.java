/* Small replacement for the zxing sample's DecodeHandler (com.zxing.decoding, not served): on its
 * decode thread, decodes a preview frame's framing rectangle with zxing core and reports the
 * Result (or a failure) to the result handler, with the message ids its creator gave. */
package com.zxing.decoding;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.zxing.camera.CameraManager;

import java.util.Map;

public final class DecodeHandler extends Handler {

    private final Handler resultHandler;
    private final MultiFormatReader reader = new MultiFormatReader();
    private final int decodeWhat;
    private final int quitWhat;
    private final int succeededWhat;
    private final int failedWhat;

    DecodeHandler(Handler resultHandler, Map<DecodeHintType, Object> hints,
                  int decodeWhat, int quitWhat, int succeededWhat, int failedWhat) {
        this.resultHandler = resultHandler;
        this.decodeWhat = decodeWhat;
        this.quitWhat = quitWhat;
        this.succeededWhat = succeededWhat;
        this.failedWhat = failedWhat;
        reader.setHints(hints);
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == decodeWhat) {
            decode((byte[]) message.obj, message.arg1, message.arg2);
        } else if (message.what == quitWhat) {
            Looper looper = Looper.myLooper();
            if (looper != null) {
                looper.quit();
            }
        }
    }

    /** Decodes one frame (luminance plane first, width x height). */
    private void decode(byte[] data, int width, int height) {
        Result raw = null;
        if (data != null && CameraManager.get() != null) {
            try {
                BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
                        CameraManager.get().buildLuminanceSource(data, width, height)));
                raw = reader.decodeWithState(bitmap);
            } catch (ReaderException e) {
                raw = null;
            } catch (IllegalArgumentException e) {
                raw = null;
            } finally {
                reader.reset();
            }
        }
        if (raw != null) {
            // The success message carries no data bundle, unlike the zxing sample, which attaches
            // the cropped greyscale bitmap.
            Message.obtain(resultHandler, succeededWhat, raw).sendToTarget();
        } else {
            Message.obtain(resultHandler, failedWhat).sendToTarget();
        }
    }
}
