/*
 * Runs the scan loop on the main thread between the camera, a DecodeThread and one of five capture
 * screens. Each public constructor wraps its screen in the private Host interface, so the rest of
 * the class treats them all alike. The private constructor starts the decode thread and the
 * preview, then asks for the first frame. The state field gates the loop: a restart acts only from
 * SUCCESS, a failed decode requests another frame, auto-focus repeats only in PREVIEW, and
 * quitSynchronously moves to DONE.
 */
package com.synetec.handscanner.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.synetec.handscanner.hjui.stock.InventorySingleActivity;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture2;
import com.synetec.handscanner.hjui.stock.WarehousInspectionYardsActivity;
import com.synetec.handscanner.hjui.stock.WarehousInspectionYardsActivity2;
import com.synetec.handscanner.zxing.view.ViewfinderView;
import com.synetec.wmsboard.R;
import com.zxing.camera.CameraManager;
import com.zxing.decoding.DecodeThread;

import java.util.Vector;

/**
 * 扫描界面的消息处理：开启预览和解码线程，解码成功交给界面的 handleDecode，失败则再取一帧；
 * 界面发 R.id.restart_preview 时重新开始预览和解码，quitSynchronously 结束解码线程。
 */
public final class CaptureActivityHandler extends Handler {

	/**
	 * PREVIEW: a frame is awaited or being decoded. SUCCESS: a result was delivered or the handler
	 * has just started, and a restart is allowed. DONE: shut down, and neither restart nor
	 * auto-focus continues.
	 */
	private enum State {
		PREVIEW, SUCCESS, DONE
	}

	/** 扫描界面需要提供的方法 */
	private interface Host {
		void handleDecode(Result result, Bitmap barcode);

		void drawViewfinder();

		ViewfinderView getViewfinderView();
	}

	private final Host host;
	private final DecodeThread decodeThread;
	private State state;

	/**
	 * The five public constructors differ only in the screen type; each forwards that screen's
	 * three methods to a Host.
	 */
	public CaptureActivityHandler(final MipcaActivityCapture activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
		this(new Host() {
			public void handleDecode(Result result, Bitmap barcode) { activity.handleDecode(result, barcode); }
			public void drawViewfinder() { activity.drawViewfinder(); }
			public ViewfinderView getViewfinderView() { return activity.getViewfinderView(); }
		}, decodeFormats, characterSet);
	}

	public CaptureActivityHandler(final MipcaActivityCapture2 activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
		this(new Host() {
			public void handleDecode(Result result, Bitmap barcode) { activity.handleDecode(result, barcode); }
			public void drawViewfinder() { activity.drawViewfinder(); }
			public ViewfinderView getViewfinderView() { return activity.getViewfinderView(); }
		}, decodeFormats, characterSet);
	}

	public CaptureActivityHandler(final InventorySingleActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
		this(new Host() {
			public void handleDecode(Result result, Bitmap barcode) { activity.handleDecode(result, barcode); }
			public void drawViewfinder() { activity.drawViewfinder(); }
			public ViewfinderView getViewfinderView() { return activity.getViewfinderView(); }
		}, decodeFormats, characterSet);
	}

	public CaptureActivityHandler(final WarehousInspectionYardsActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
		this(new Host() {
			public void handleDecode(Result result, Bitmap barcode) { activity.handleDecode(result, barcode); }
			public void drawViewfinder() { activity.drawViewfinder(); }
			public ViewfinderView getViewfinderView() { return activity.getViewfinderView(); }
		}, decodeFormats, characterSet);
	}

	public CaptureActivityHandler(final WarehousInspectionYardsActivity2 activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
		this(new Host() {
			public void handleDecode(Result result, Bitmap barcode) { activity.handleDecode(result, barcode); }
			public void drawViewfinder() { activity.drawViewfinder(); }
			public ViewfinderView getViewfinderView() { return activity.getViewfinderView(); }
		}, decodeFormats, characterSet);
	}

	private CaptureActivityHandler(final Host host, Vector<BarcodeFormat> decodeFormats, String characterSet) {
		this.host = host;
		// Hands this handler and four message ids to the decode thread; handleMessage expects
		// decode_succeeded and decode_failed back, and quitSynchronously sends quit to the
		// thread's handler.
		decodeThread = new DecodeThread(this, decodeFormats, characterSet, new ResultPointCallback() {
			@Override
			public void foundPossibleResultPoint(ResultPoint point) {
				// Looked up on every callback; a null viewfinder is skipped.
				ViewfinderView viewfinderView = host.getViewfinderView();
				if (viewfinderView != null) {
					viewfinderView.addPossibleResultPoint(point);
				}
			}
		}, R.id.decode, R.id.quit, R.id.decode_succeeded, R.id.decode_failed);
		decodeThread.start();
		// Starting in SUCCESS lets the restartPreviewAndDecode call below pass its guard and begin
		// the first round.
		state = State.SUCCESS;
		// 开始预览并解码
		CameraManager.get().startPreview();
		restartPreviewAndDecode();
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == R.id.auto_focus) {
			// 对焦完成后，仍在预览时再请求一次对焦
			if (state == State.PREVIEW) {
				CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
			}
		} else if (message.what == R.id.restart_preview) {
			restartPreviewAndDecode();
		} else if (message.what == R.id.decode_succeeded) {
			state = State.SUCCESS;
			// The bitmap argument is always null, so the screen gets only the Result; in SUCCESS
			// no frame is requested until the screen sends restart_preview.
			host.handleDecode((Result) message.obj, null);
		} else if (message.what == R.id.decode_failed) {
			// 没解出来，再取一帧
			state = State.PREVIEW;
			CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
		}
	}

	/**
	 * 停止预览并结束解码线程（界面 onPause 时调用）
	 */
	public void quitSynchronously() {
		// Set first, so an auto_focus message arriving during shutdown does not request another
		// focus.
		state = State.DONE;
		CameraManager.get().stopPreview();
		// Sent to the decode thread's own handler, not to this one.
		Message quit = Message.obtain(decodeThread.getHandler(), R.id.quit);
		quit.sendToTarget();
		try {
			// Waits at most 500 ms; if the thread takes longer, this returns anyway.
			decodeThread.join(500L);
		} catch (InterruptedException e) {
			// Restores the interrupt flag so the caller can still see it.
			Thread.currentThread().interrupt();
		}
		// 确保不再处理排队中的解码结果
		removeMessages(R.id.decode_succeeded);
		removeMessages(R.id.decode_failed);
	}

	private void restartPreviewAndDecode() {
		// Ignored unless a result was delivered or the handler has just started, so repeated
		// restart_preview messages while scanning do not queue extra frame requests.
		if (state == State.SUCCESS) {
			state = State.PREVIEW;
			CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
			CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
			host.drawViewfinder();
		}
	}
}
