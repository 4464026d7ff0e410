/*
 * Keeps one label's anchor point, text width and reduced text size, and derives an integer box
 * rect around the label plus a float selection rectangle. The constructors and updateData pick
 * between two box shapes. Text wider than 2*RECT_SIZE gets a box spanning the text; narrower text
 * gets a box 2*RECT_SIZE wide centred on the text's middle. Every box is 2*RECT_SIZE high (scaled
 * in the scale constructor) and sits half the text size above y. getSelectRect reads rect, so it
 * follows the latest construction or update.
 */
package com.synetec.handscannerupdate.market.svg;

import android.graphics.Rect;
import android.graphics.RectF;

public class SvgPointBean {
	public static final int RECT_SIZE = 15;
	public float x;     //左上角的x坐标
    public float y;     //圆心y坐标
	public Rect rect;
	public String value;
	public float textWidth;
	private float textSize;
	private final int padding = 2;
	
	public SvgPointBean(float x,float textWidth,float y,String value,float textSize) {
		super();
		this.x = x;
		this.y = y;
		this.textWidth = textWidth;
		this.textSize = textSize - padding;
		
		if(Math.round(textWidth) > RECT_SIZE*2) {
			rect = new Rect((int)x, (int)y-RECT_SIZE-(int)this.textSize/2, (int)(x+this.textWidth), (int)y+RECT_SIZE-(int)this.textSize/2);
		}else {
			// Example: x=100, textWidth=20, y=50, textSize=14 gives this.textSize 12 and rect (95,
			// 29, 125, 59).
			rect = new Rect((int)(x-RECT_SIZE+textWidth/2), (int)y-RECT_SIZE-(int)this.textSize/2, (int)(x+RECT_SIZE+textWidth/2), (int)y+RECT_SIZE-(int)this.textSize/2);
		}
		this.value = value;
	}
	
	public SvgPointBean(float x, float textWidth, float y, String value, float textSize, float scale) {
		super();
		this.x = x;
		// The stored y moves down by half a scaled RECT_SIZE, but the box below is built from the
		// unshifted y argument.
		this.y = y + (RECT_SIZE * scale) / 2;
		this.textWidth = scale * textWidth;
		this.textSize = textSize * scale - padding;
		
		// This compares the scaled width this.textWidth against the scaled threshold, the same
		// width the box itself uses.
		if(Math.round(this.textWidth) > RECT_SIZE*2*scale) {	//当objects长度过长时， rec显示为从第一个文字开始，到最后一个文字结束的矩形
			rect = new Rect((int)x, (int)(y-RECT_SIZE*scale)-(int)this.textSize/2, (int)(x+this.textWidth), (int)(y+RECT_SIZE*scale)-(int)this.textSize/2);
		}else {
			rect = new Rect((int)(x-RECT_SIZE*scale+this.textWidth/2), (int)(y-RECT_SIZE*scale)-(int)this.textSize/2, (int)(x+RECT_SIZE*scale+this.textWidth/2), (int)(y+RECT_SIZE*scale)-(int)this.textSize/2);
		}
		this.value = value;
	}

	/**
	 * Changes the existing rect in place rather than replacing it, and applies no scale.
	 */
	public void updateData(float x,float textWidth,float y,String value,float textSize){
		this.x = x;
		this.y = y;
		this.textWidth = textWidth;
		this.textSize = textSize - padding;
		if(Math.round(this.textWidth) > RECT_SIZE*2) {
			rect.left = (int)x;
			rect.top = (int)y-RECT_SIZE-(int)this.textSize/2;
			rect.right = (int)(x+this.textWidth);
			rect.bottom = (int)y+RECT_SIZE-(int)this.textSize/2;
		}else {
			rect.left = (int)(x-RECT_SIZE+this.textWidth/2);
			rect.top = (int)y-RECT_SIZE-(int)this.textSize/2;
			rect.right = (int)(x+RECT_SIZE+this.textWidth/2);
			rect.bottom = (int)y+RECT_SIZE-(int)this.textSize/2;
		}
		this.value = value;
	}
	
	public RectF getSelectRect() {
		if(this.textWidth > RECT_SIZE*2) {
			return new RectF(rect.left-padding, y-textSize-padding, rect.right+padding, y+padding*2);
		}else {
			// rect.left+RECT_SIZE-textWidth/2 comes back to about x, so this box hugs the text
			// itself. With the example above it spans 98 to 122 across and 36 to 54 down.
			return new RectF(rect.left+RECT_SIZE-textWidth/2-padding, y-textSize-padding, rect.right-RECT_SIZE+textWidth/2+padding, y+padding*2);
		}
	}
}
