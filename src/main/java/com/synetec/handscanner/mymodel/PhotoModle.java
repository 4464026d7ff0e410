/*
 * Serializable photo record of four package-private strings with no accessors, so only code in
 * this package reads them; the three-argument constructor leaves imgId null.
 */
package com.synetec.handscanner.mymodel;

import java.io.Serializable;

public class PhotoModle implements Serializable {
	public PhotoModle(String imgId,String imgUrl, String imgTagName, String imgTag){
		this.imgUrl=imgUrl;
		this.imgTagName=imgTagName;
		this.imgTag=imgTag;
		this.imgId=imgId;
	}
	public PhotoModle(String imgUrl, String imgTagName, String imgTag){
		this.imgUrl=imgUrl;
		this.imgTagName=imgTagName;
		this.imgTag=imgTag;
	}
	String imgUrl;
	String imgTagName;
	String imgTag;
	String imgId;
}
