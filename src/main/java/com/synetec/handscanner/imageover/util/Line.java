/*
 * Implements a measurement line overlay: a RelativeLayout holding a red bar, plus a StrokeTextView
 * label and two circle markers that sit in the parent layout at spots computed from the line's
 * screen position, rotation and horizontal scale. The expected order is to construct it, which
 * records the parent's screen position, then call setlineParams, addline, and once it has a
 * parent, addTextView, addleftView and addrightView. The touch listeners record which part was
 * pressed and the press and view positions. setTranslation and setRightRotate use those values on
 * later moves and remove the label and markers, which must then be added again. It also shares
 * static state with ImageOverLaysActivity.
 */
package com.synetec.handscanner.imageover.util;

import android.content.Context;
import android.graphics.PointF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.synetec.handscanner.manage.ui.ImageOverLaysActivity;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.view.StrokeTextView;
import com.synetec.wmsboard.R;

public class Line extends RelativeLayout {
	int lineWidth;
	int lineHeight;

	/**
	 * Read by setTranslation, where 2 moves only the label and any other value moves the whole
	 * line.
	 */
	public int ontuchIsWho; // 点击的地方是哪个控件 0=划线 2=textview 3=右三角

	public StrokeTextView tvView;
	public View leftView;
	public View rightView;

	public int lehgthPosition;
	public int unitPosition;


	int headHeight;

	Line myLayoutParams;

	/**
	 * Screen position of the touched view at ACTION_DOWN; the base that move offsets are added to.
	 */
	PointF lineviewPoint = new PointF();
	/**
	 * Raw pointer position at ACTION_DOWN; later pointer positions are measured from it.
	 */
	PointF statPress = new PointF();

	int trangleHeight;
	int trangleWidth;
	int height;
	/**
	 * Parent layout's screen position, captured once; its y is subtracted to turn screen y into
	 * parent-relative y.
	 */
	int[] location1;

	/**
	 * Label text until setvalue replaces it; addTextView and setvalue both use it.
	 */
	String valueStr = "请输入数值";
	Context context;

	public String value1;
	public String value2;
	public String value3;

	public Line(Context context, RelativeLayout relayout) {
		super(context);
		this.context=context;
		location1 = new int[2];
		relayout.getLocationOnScreen(location1);

		trangleHeight = CommonUtil.dip2px(context, 10);
		trangleWidth = CommonUtil.dip2px(context, 10);
		// Offset that lifts the label off the line, used along the line's normal in
		// restartLocationText.
		height = CommonUtil.dip2px(context, 5);
	}

	/**
	 * mlayout is expected to be this line, since the added views are stored on it while some code
	 * reads this instance's fields. It sets a 200x20 dp size and puts the top-left at a third of
	 * the screen width on both axes, e.g. (360, 360) on a 1080 px wide screen.
	 */
	public void setlineParams(int headHeigth, Line mlayout, Context context) {
		headHeight = headHeigth;
		myLayoutParams = mlayout;
		lineWidth = CommonUtil.dip2px(context, 200);
		lineHeight = CommonUtil.dip2px(context, 20);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(lineWidth,lineHeight);
		int width = CommonUtil.getScreenWidth(context);
		width = width / 3;
		myLayoutParams.setX(width);
		myLayoutParams.setY(width);
		myLayoutParams.setOnTouchListener(new LineOntuchListener());
		myLayoutParams.setLayoutParams(param);
		// Pivot at the left end's vertical middle, so rotation and scaleX grow from that point;
		// the marker and label formulas assume it.
		setPivot(myLayoutParams, 0, (float) (lineHeight / 2.0));
	}

	/**
	 * A 3 dp bar centred in the 20 dp tall layout, so touches in the whole 20 dp band reach the
	 * line's touch listener.
	 */
	public void addline(Context context) {

		View view = new View(context);
		int width = CommonUtil.dip2px(context, 200);
		int height = CommonUtil.dip2px(context, 3);
		LayoutParams param = new LayoutParams(width, height);
		param.addRule(CENTER_VERTICAL);
		view.setLayoutParams(param);
		view.setBackgroundColor(getResources().getColor(R.color.red_color));
		addView(view);
	}

	public void addTextView(RelativeLayout reLayout, Context context) {

		myLayoutParams.tvView = new StrokeTextView(context);
		myLayoutParams.tvView.setText(valueStr);
		tvView.setTextColor(context.getResources().getColor(R.color.red_color));
		restartLocationText(context);
		myLayoutParams.tvView.setOnTouchListener(new TextViewOntuchListener());
		((RelativeLayout) getParent()).addView(tvView);
	}

	/**
	 * Centres the label on the midpoint of the rotated, scaled line. With rotation 0 and scale 1,
	 * x = left + lineWidth/2 - textWidth/2 and y = lineTop - parentTop + 5dp - 20dp, so the label
	 * sits just above the bar.
	 */
	private void restartLocationText(Context context) {
		int tvViewHeight = CommonUtil.dip2px(context, 20);
		RelativeLayout.LayoutParams lay = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, tvViewHeight);
		this.tvView.setLayoutParams(lay);
		int[] location = new int[2];
		// x is used as a screen x; y has location1 subtracted to become parent-relative.
		myLayoutParams.getLocationOnScreen(location);

		float tvWidth = tvView.getPaint().measureText(
				tvView.getText().toString());
		tvView.setX(location[0]
				+ (float) (lineWidth * myLayoutParams.getScaleX() / 2 * Math
						.cos(myLayoutParams.getRotation() * Math.PI / 180))
				- tvWidth / 2
				- (float) (height * Math.sin(myLayoutParams.getRotation()
						* Math.PI / 180))
		        + (float) (tvViewHeight / 2 * Math.sin(myLayoutParams.getRotation()
		        		* Math.PI / 180)));

		// When cos is at most 0, i.e. rotation beyond ±90° with the line pointing left, the
		// label's height lift is dropped; at 180° fraction becomes 0.
		double fraction = Math.cos(myLayoutParams.getRotation() * Math.PI / 180);
		if (fraction <= 0) {
			fraction = 0;
		}

		tvView.setY(location[1] - location1[1]
				+ (float) (height
						* Math.cos(myLayoutParams.getRotation() * Math.PI / 180))
				+ (float) (lineWidth
				* myLayoutParams.getScaleX() / 2 * Math.sin(myLayoutParams
				.getRotation()
				* Math.PI / 180))
		        - (float) (tvViewHeight * (fraction)));
		tvView.setRotation(myLayoutParams.getRotation());
	}

	public static void setPivot(View view, float x, float y) {
		view.setPivotX(x);
		view.setPivotY(y);
	}

	/**
	 * Centres the marker on the pivot, the left end's middle: the top-left corner plus (0,
	 * lineHeight/2) rotated by the line's angle, minus half the marker size.
	 */
	public void addleftView(RelativeLayout reLayout, Context context) {
		myLayoutParams.leftView = new View(context);
		myLayoutParams.leftView.setBackgroundResource(R.mipmap.iv_cirlce2);

		RelativeLayout.LayoutParams lay = new RelativeLayout.LayoutParams(
				trangleWidth, trangleHeight);
		myLayoutParams.leftView.setLayoutParams(lay);
		int[] location = new int[2];
		myLayoutParams.getLocationOnScreen(location);
		myLayoutParams.leftView.setX(location[0]
				- (float) (lineHeight / 2 * Math.sin(myLayoutParams
						.getRotation()
						* Math.PI / 180))
				- trangleWidth / 2);
		myLayoutParams.leftView.setY(location[1] - location1[1]
				+ (float) (lineHeight / 2 * Math.cos(myLayoutParams
						.getRotation()
						* Math.PI / 180)) - trangleHeight / 2);

		reLayout.addView(myLayoutParams.leftView);
	}

	public void addrightView(RelativeLayout reLayout, Context context) {

		myLayoutParams.rightView = new View(context);
		myLayoutParams.rightView.setBackgroundResource(R.mipmap.iv_cirlce2);
		RelativeLayout.LayoutParams lay = new RelativeLayout.LayoutParams(
				trangleWidth, trangleHeight);
		myLayoutParams.rightView.setLayoutParams(lay);

		int[] location = new int[2];
		myLayoutParams.getLocationOnScreen(location);
		Log.i("TAG", "宽度："+myLayoutParams.getWidth());
		// Line end = pivot + scaled width along the line's direction, then a further half-marker
		// step back along the line. At rotation 0 this gives x = left + lineWidth*scale -
		// trangleWidth, so the marker's right edge meets the end.
		myLayoutParams.rightView.setX((float) (location[0]
				+ lineWidth * myLayoutParams.getScaleX()
				* Math.cos(myLayoutParams.getRotation() * Math.PI / 180)
				- lineHeight / 2 * Math.sin(myLayoutParams
						.getRotation()
						* Math.PI / 180)
				- this.trangleWidth / 2
				- this.trangleWidth / 2 * Math.cos(myLayoutParams
						.getRotation()
						* Math.PI / 180)));
		myLayoutParams.rightView.setY((float) (location[1]
				- location1[1]
				+ lineWidth
				* myLayoutParams.getScaleX()
				* Math.sin(myLayoutParams.getRotation() * Math.PI / 180)
				- trangleHeight / 2
				+ lineHeight / 2 * Math.cos(myLayoutParams.getRotation()
						* Math.PI / 180) - this.trangleWidth / 2
				* Math.sin(myLayoutParams.getRotation() * Math.PI / 180)));

		reLayout.addView(myLayoutParams.rightView);
	}

	/**
	 * On ACTION_DOWN it always returns false, except when it dismisses the keyboard and consumes
	 * the press, so the event stays unconsumed here.
	 */
	public class LineOntuchListener implements OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent me) {
			if (me.getAction() == MotionEvent.ACTION_DOWN) {

				if (ImageOverLaysActivity.isShowKeyInput == 1) {//判断输入框状态
					CommonUtil.hiddenInput(context, v);//关闭输入框
					return true;
				}
				ImageOverLaysActivity.type=0;
				ImageOverLaysActivity.currentView=v;
				// 这里是记得线的位置的方法
				if (me.getX() < v.getWidth() - CommonUtil.dip2px(context, 25)
						&& me.getX() > 0) {
					ontuchIsWho = 0;
					int[] location = new int[2];
					v.getLocationOnScreen(location);
					lineviewPoint.set(location[0], location[1]);
					statPress.set(me.getRawX(), me.getRawY());
				} else if (me.getX() >= v.getWidth() - CommonUtil.dip2px(context, 25)) {//右三角区域
					Line.this.ontuchIsWho = 3;
					int[] location = new int[2];
					v.getLocationOnScreen(location);
					// statPress is not updated here because setRightRotate works only from
					// lineviewPoint.
					lineviewPoint.set(location[0], location[1]);
				}

				return false;

			} else {

				return false;
			}

		}
	}

	class TextViewOntuchListener implements OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent me) {

			if (me.getAction() == MotionEvent.ACTION_DOWN) {
				if (ImageOverLaysActivity.isShowKeyInput == 1) {//判断输入框状态
					CommonUtil.hiddenInput(context, v);//关闭输入框
					return true;
				}
				ImageOverLaysActivity.type=0;
				// currentView is the line rather than the label, so code reading it gets the line
				// whichever part was pressed.
				ImageOverLaysActivity.currentView=myLayoutParams;
				ontuchIsWho = 2;
				int[] location = new int[2];
				v.getLocationOnScreen(location);
				lineviewPoint.set(location[0], location[1]);
				statPress.set(me.getRawX(), me.getRawY());
			}
			return false;
		}

	}

	/**
	 * New offset = start position + pointer delta. Example: view at screen (300, 500), parent top
	 * 100, press (320, 510), pointer now (360, 540) gives translationX 340 and translationY 30 +
	 * 400 = 430. In the label case dis_y is subtracted instead of the parent top.
	 */
	public void setTranslation(Line mylayoutparams, RelativeLayout re,
			float x, float y, float dis_y) {
		if (ontuchIsWho == 2) {
			float move_y = ((y) - statPress.y) - dis_y + lineviewPoint.y;
			float move_x = (x - statPress.x) + lineviewPoint.x;
			mylayoutparams.tvView.setTranslationY(move_y);
			mylayoutparams.tvView.setTranslationX(move_x);
		} else {
			// The label and markers were placed for the old position, so they are removed and must
			// be added again after the move.
			if (mylayoutparams.leftView != null)
				re.removeView(mylayoutparams.leftView);
			if (mylayoutparams.rightView != null)
				re.removeView(mylayoutparams.rightView);
			if (mylayoutparams.tvView != null)
				re.removeView(mylayoutparams.tvView);
			float move_x = (x - statPress.x) + lineviewPoint.x;
			mylayoutparams.setTranslationY((y - statPress.y)
					+ (lineviewPoint.y - location1[1]));
			mylayoutparams.setTranslationX(move_x);
		}

	}

	/**
	 * Aims the line at the pointer. Its scale is the distance to the pointer divided by the
	 * unscaled width, and its angle is mapped into (-180, 180].
	 */
	public void setRightRotate(Line mLayoutParams, RelativeLayout parent,
			float x, float y, int i) {
		if (mLayoutParams.leftView != null)
			parent.removeView(mLayoutParams.leftView);
		if (mLayoutParams.rightView != null)
			parent.removeView(mLayoutParams.rightView);
		if (mLayoutParams.tvView != null)
			parent.removeView(mLayoutParams.tvView);
		float x1 = x - lineviewPoint.x;
		// Measures from the line's vertical middle, where the pivot lies, rather than from its top
		// edge.
		float y1 = y - lineviewPoint.y - mLayoutParams.getHeight() / 2;
		double hypotenuse = Math.sqrt(x1 * x1 + y1 * y1);

		mLayoutParams.setScaleX((float) (hypotenuse / mLayoutParams.getWidth()));

		// atan of the absolute ratio gives 0..90°, and the branches below fix the quadrant. With
		// screen y pointing down, (100, -100) gives -45, (-100, -100) gives -135 and (-100, 100)
		// gives 135.
		double radian = Math.atan(Math.abs(y1) / Math.abs(x1)) * 180 / Math.PI;

		if (x1 >= 0 && y1 < 0) {
			radian = -radian;
		} else if (x1 < 0 && y1 <= 0) {
			radian = -(180.0 - radian);
		} else if (x1 < 0 && y1 >= 0) {
			radian = 180.0 - radian;
		}

		mLayoutParams.setRotation((float) radian);

	}

	/**
	 * When no label exists yet, only the text is stored, and addTextView uses it later. Otherwise
	 * the label is placed again because its width, and so its centring, changes with the text.
	 */
	public void setvalue(RelativeLayout parent, String name, Context context) {
		valueStr = name;
		if (myLayoutParams.tvView != null) {

			myLayoutParams.tvView.setText(valueStr);

			restartLocationText(context);
		}

	}

}
