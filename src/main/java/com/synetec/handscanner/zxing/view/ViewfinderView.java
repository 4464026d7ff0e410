/*
 * Draws the scanning overlay on top of the camera preview. Each onDraw reads the framing rect
 * again and skips all drawing while there is none. It shades the area outside the rect, marks its
 * corners, steps a red line down the rect and draws any candidate points. It then asks for another
 * draw of just the rect 20 ms later, which keeps the line moving. The decoding thread adds points
 * through addPossibleResultPoint, and onDraw takes the whole batch at once, so each point is drawn
 * in one pass only.
 */
package com.synetec.handscanner.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.zxing.camera.CameraManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描界面的取景层：取景框外半透明遮罩，框的四角、来回移动的扫描线，以及解码时找到的可能结果点。
 * 取景框是 CameraManager 的 framing rect（全屏预览时用）。
 */
public class ViewfinderView extends View {

	private static final long ANIMATION_DELAY = 20L;
	private static final int MASK_COLOR = 0x60000000;
	private static final int CORNER_COLOR = 0xFF00C800;
	private static final int LASER_COLOR = 0xFFFF0000;
	private static final int POINT_COLOR = 0xC0FFFF00;
	private static final int MAX_RESULT_POINTS = 20;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;
	/**
	 * The field is volatile because onDraw swaps in a new list while the decoding thread adds
	 * points. Both sides lock the list object they read, not the field.
	 */
	private volatile List<ResultPoint> possibleResultPoints = new ArrayList<ResultPoint>();
	/**
	 * -1 lies above any frame, so the first draw starts the line at frame.top.
	 */
	private int slideTop = -1;

	public ViewfinderView(Context context) {
		this(context, null);
	}

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Screen density scales every size used below: corner length 20, corner thickness 4, line
		// step 5, line height 2 and dot radius 3.
		density = context.getResources().getDisplayMetrics().density;
	}

	/**
	 * 取景框在本视图中的位置；没有相机时为 null
	 */
	protected Rect getFrame() {
		CameraManager manager = CameraManager.get();
		return manager == null ? null : manager.getFramingRect();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Rect frame = getFrame();
		if (frame == null) {
			return;
		}
		int width = getWidth();
		int height = getHeight();
		// 框外遮罩
		paint.setColor(MASK_COLOR);
		// Four bands cover everything outside the frame. The side bands and the bottom band start
		// one pixel past frame.right and frame.bottom, so that column and that row stay unshaded.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
		canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
		canvas.drawRect(0, frame.bottom + 1, width, height, paint);
		// 四角
		int cornerLength = (int) (20 * density);
		int cornerWidth = (int) (4 * density);
		paint.setColor(CORNER_COLOR);
		canvas.drawRect(frame.left, frame.top, frame.left + cornerLength, frame.top + cornerWidth, paint);
		canvas.drawRect(frame.left, frame.top, frame.left + cornerWidth, frame.top + cornerLength, paint);
		canvas.drawRect(frame.right - cornerLength, frame.top, frame.right, frame.top + cornerWidth, paint);
		canvas.drawRect(frame.right - cornerWidth, frame.top, frame.right, frame.top + cornerLength, paint);
		canvas.drawRect(frame.left, frame.bottom - cornerWidth, frame.left + cornerLength, frame.bottom, paint);
		canvas.drawRect(frame.left, frame.bottom - cornerLength, frame.left + cornerWidth, frame.bottom, paint);
		canvas.drawRect(frame.right - cornerLength, frame.bottom - cornerWidth, frame.right, frame.bottom, paint);
		canvas.drawRect(frame.right - cornerWidth, frame.bottom - cornerLength, frame.right, frame.bottom, paint);
		// 扫描线，从上往下移动
		if (slideTop < frame.top || slideTop >= frame.bottom) {
			slideTop = frame.top;
		} else {
			slideTop += (int) (5 * density);
		}
		if (slideTop < frame.bottom) {
			paint.setColor(LASER_COLOR);
			canvas.drawRect(frame.left + cornerWidth, slideTop, frame.right - cornerWidth, slideTop + 2 * density, paint);
		}
		// 可能的结果点
		List<ResultPoint> points = possibleResultPoints;
		synchronized (points) {
			if (!points.isEmpty()) {
				// The field is replaced before drawing, so points added from now on go to the
				// fresh list and the ones drawn here are not shown again.
				possibleResultPoints = new ArrayList<ResultPoint>();
				paint.setColor(POINT_COLOR);
				for (ResultPoint point : points) {
					canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 3 * density, paint);
				}
			}
		}
		// Only the frame area is invalidated, and this call keeps the animation running for as
		// long as onDraw keeps being called.
		postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
	}

	/**
	 * 重新画取景层（重新开始预览时调用）
	 */
	public void drawViewfinder() {
		invalidate();
	}

	/**
	 * 解码线程找到的可能结果点，下次绘制时画出
	 */
	public void addPossibleResultPoint(ResultPoint point) {
		List<ResultPoint> points = possibleResultPoints;
		synchronized (points) {
			points.add(point);
			// The list is capped at 20 points, dropping the oldest first.
			if (points.size() > MAX_RESULT_POINTS) {
				points.remove(0);
			}
		}
		// postInvalidate is used rather than invalidate because this is called from the decoding
		// thread.
		postInvalidate();
	}
}
