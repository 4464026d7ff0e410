/*
 * Serializable holder of a name, message and hint, with a speed flag that starts true.
 */
package com.synetec.handscannerupdate.mymodle;

import java.io.Serializable;

public class YCPlatenDataModle implements Serializable{
	public boolean isSpeed=true;//是否是限速齿盘
	public String name;
	 public  String message;
	  public  String hint;
}
