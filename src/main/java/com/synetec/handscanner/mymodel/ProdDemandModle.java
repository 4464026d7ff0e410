/*
 * Groups a name, image and quantity with a list of ProdDemandInfoModle rows and a mipmap resource
 * id taken from R.
 */
package com.synetec.handscanner.mymodel;

import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

public class ProdDemandModle {
	public String prodname,defaultimage,qty;
	public int mipmap=R.mipmap.xiangxia;
	public List<ProdDemandInfoModle> prodDemandInfoModles=new ArrayList<>();
}
