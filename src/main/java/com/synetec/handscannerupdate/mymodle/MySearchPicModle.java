/*
 * Serializable holder for one image entry: an id, an image URL, a pic value and a selection flag
 * that starts false.
 */
package com.synetec.handscannerupdate.mymodle;

import java.io.Serializable;

public class MySearchPicModle implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;//图像的唯一ID
	public String imgurl;//图像的http路径
	public String pic;//UNdefined => 为“pic”
	public boolean isSelect = false;//是否选中
}
