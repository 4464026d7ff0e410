/*
 * Shows an ImageView overlay that fills its parent and can be dragged and pinch-zoomed.
 * setimageView sizes and places it and attaches the touch listener. The listener switches to
 * matrix scaling and handles only touches inside a rectangle around the scaled image. It records
 * press and view positions and tracks NONE/DRAG/ZOOM modes, and a pinch rescales the image matrix
 * about the view centre. setTranslation moves the view using the positions recorded at the press.
 * It writes static state on ImageOverLaysActivity, with type 3 marking an image.
 */
package com.synetec.handscanner.imageover.util;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.synetec.handscanner.manage.ui.ImageOverLaysActivity;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.ToastUtil;

public class MoveImageView extends ImageView {
	int raw = 20;
	/**
	 * The view that is moved and measured; setimageView sets it, and it is expected to be this
	 * view.
	 */
	MoveImageView textView;
	Context context;

	float initXLocation;
	float initYLocation;

	PointF lineviewPoint = new PointF();
	PointF statPress = new PointF();

	int[] location1;

	public int type = 0;

	public MoveImageView(Context context, int headheight, int type,
			RelativeLayout relayout) {
		super(context);

		this.context = context;
		location1 = new int[2];
		relayout.getLocationOnScreen(location1);

		this.type = type;
		headHeight = headheight;
	}

	int headHeight;

	/**
	 * The position comes from the constructor's headHeight, used for both X and Y, e.g. 150 gives
	 * (300, 300).
	 */
	public void setimageView(int headheight, MoveImageView mLayoutParams,
			Context context) {
		textView = mLayoutParams;

		int height = (int) (CommonUtil.getScreenHeight(context));
		initYLocation = height / 3 * 4;
		initXLocation = headHeight * 2;

		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		this.setScaleType(ScaleType.CENTER_INSIDE);

		textView.setX(initXLocation);
		textView.setY(initXLocation);

		textView.setOnTouchListener(new LineOntuchListener());
		textView.setLayoutParams(param);

	}

	class LineOntuchListener implements OnTouchListener {
		Matrix matrix = new Matrix();
		/**
		 * Matrix snapshot at the start of a gesture; zoom scales from it, so each move's scale is
		 * relative to the gesture start, not cumulative.
		 */
		Matrix savedMatrix = new Matrix();
		static final int NONE = 0;
		static final int DRAG = 1;
		static final int ZOOM = 2;
		int mode = NONE;
		float oldDist = 1f;

		@Override
		public boolean onTouch(View v, MotionEvent me) {
			// e.getX()与e.getY()代表相对的坐标。
			// 比如说touch了屏幕的坐标为(480,800).
			// 映射到图片1的坐标为(240,200),则e.getX()与e.getY()获取到的值为就为(240,200)
			// getRawX()与getRawY()代表绝对坐标，该值大小与图片本身无关，总是为(480,800).
			ImageView view = (ImageView) v;
			// MATRIX scale type is needed for setImageMatrix to take effect.
			view.setScaleType(ScaleType.MATRIX);

			// The hit rectangle is built on the first touch and rebuilt after every handled event.
			if (rect == null)
				initRect();
			// 只处理落在图片区域内的触摸
			if (!rect.contains((int) me.getX(), (int) me.getY())) {
				return false;
			}
			switch (me.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:// 第一个手指按下
				ImageOverLaysActivity.firstX = me.getRawX();
				ImageOverLaysActivity.firstY = me.getRawY();
				// The snapshot is taken before the keyboard check, so a press that only dismisses
				// the keyboard still refreshes it.
				matrix.set(view.getImageMatrix());
				savedMatrix.set(matrix);
				if (ImageOverLaysActivity.isShowKeyInput == 1) {//判断输入框状态
					CommonUtil.hiddenInput(context, v);//关闭输入框
					return true;
				}
				ImageOverLaysActivity.type = 3;
				ImageOverLaysActivity.currentView = v;
				
				
				int[] location = new int[2];
				v.getLocationOnScreen(location);
				setPivot(v, 0, (float) (v.getHeight() / 2));
				lineviewPoint.set(location[0], location[1]);
				statPress.set(me.getRawX(), me.getRawY());
				mode = DRAG;
				Log.e("MotionEvent", "ACTION_DOWN made=" + mode);
				break;

			case MotionEvent.ACTION_POINTER_DOWN:// 第二个手指按下
				oldDist = spacing(me);
				// A spacing of at most 10 px is ignored, since a tiny starting distance would make
				// the newDist/oldDist ratio jump.
				if(oldDist>10){
					savedMatrix.set(matrix);
					mode=ZOOM;
				}
				Log.e("MotionEvent", "ACTION_POINTER_DOWN made=" + mode);
				break;

			case MotionEvent.ACTION_POINTER_UP:// 当第二点松开，第一点还在屏幕中
				Log.e("MotionEvent", "ACTION_POINTER_UP made=" + mode);
				mode = DRAG;
				break;
			case MotionEvent.ACTION_UP:// 第一个手指松开
				mode = NONE;

				Log.e("MotionEvent", "ACTION_UP made=" + mode);
				return false;//此处return false时，控件不消费MotionEvent事件。外层事件继续处理。
			case MotionEvent.ACTION_MOVE:
				
				
				if (mode == DRAG) {
					Log.e("MotionEvent", "ACTION_MOVEING made=" + mode);
					matrix.set(savedMatrix);
					// In drag mode the matrix is only reset and the event left unconsumed; the
					// view itself moves through setTranslation rather than the image matrix.
					return false;
				} else if (mode == ZOOM){
					float newDist = spacing(me);
					if(newDist > 10 ){
						 matrix.set(savedMatrix);
	                      // Example: fingers 100 px apart at the start and 150 px now scale the
	                      // snapshot by 1.5 about the view centre.
	                      float scale = newDist/oldDist;
	                      matrix.postScale(scale, scale, textView.getWidth()/2, textView.getHeight()/2);
	                  
					}
				}
				Log.e("MotionEvent", "ACTION_MOVE  mode="+mode );
				break;
			}
			// 设置控件的变换为Matrix
			view.setImageMatrix(matrix);
			initRect();//重新布局区域
			return true;
		}

		Rect rect;
		float width;
		float height;
		
		private void initRect() {
			// The hit size is the drawable's bounds times the matrix scale, with a minimum of 200
			// px per side; 400x300 at 0.5 becomes 200x150, then 200x200.
			int x = textView.getDrawable().getBounds().width();
			int y = textView.getDrawable().getBounds().height();
			Matrix matrix = textView.getImageMatrix();
			float[] values = new float[10];
			matrix.getValues(values);
			float zoomX = values[Matrix.MSCALE_X];
			float zoomY = values[Matrix.MSCALE_Y];
			x = (int)(x*zoomX);
			y = (int)(y*zoomY);
			if(x<200){
				x=200;
			}
			if(y<200){
				y=200;
			}
			// The rect is centred on getWidth()/2 horizontally and getHeight()/2 vertically.
			rect = new Rect(textView.getWidth() / 2 - x / 2, textView.getHeight() / 2
					- y / 2,
					textView.getWidth() / 2 + x / 2,
					textView.getHeight() / 2 + y / 2);
			
			
		}
		/**
	     * 多点触摸
	     * 计算两个手指间的距离
	     */
	    private float spacing(MotionEvent event) {
	        // A single pointer gives 0, which fails the >10 checks, so no zoom starts or
	        // continues.
	        if(event.getPointerCount()<2){
	            return 0f;
	        }
	        float x = event.getX(0) - event.getX(1);
	        float y = event.getY(0) - event.getY(1);
	        return (float)Math.sqrt(x * x + y * y);
	    }


	}

	public static void setPivot(View view, float x, float y) {
		int[] position = new int[2];
		view.getLocationOnScreen(position);
		view.setPivotX(x);
		view.setPivotY(y);
	}

	/**
	 * Same rule as the line's move: start position + pointer delta, minus the parent's top.
	 * Example: view at (0, 300), parent top 100, press (50, 400), pointer now (80, 450) gives
	 * translation (30, 250). Any exception is shown as a toast instead of thrown.
	 */
	public void setTranslation(float x, float y) {
		try{
		float move_x = (x - statPress.x) + lineviewPoint.x;
		float move_y = (y - statPress.y) + lineviewPoint.y - location1[1];

		textView.setTranslationY(move_y);
		textView.setTranslationX(move_x);
		}catch (Exception e) {
			ToastUtil.showToast(context, e.getMessage());
		}
	}

}
