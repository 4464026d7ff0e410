package com.synetec.handscannerupdate.mymodle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A package and its goods share this type; listProds holds the child rows and starts empty, never
 * null.
 */
public class PackageInfoDataModle implements Serializable {
	/**
	 * 包裹明细数据
	 */
	public String packagecode;// 包号
	public String packageid;// 包裹ID
	public String qtyAll;// 总数量
	public String detailsAll; // 商品名称集合
	public String prodid;// 商品ID
	public String prodcode;// 配件编码
	public String qty;// 数量
	public String prodname;// 配件名称
	public String drowingno;// 图号
	public String spec;// 规格
	/**
	 * Built at construction, so add rows directly; a child row carries its own empty list too.
	 */
	public List<PackageInfoDataModle> listProds = new ArrayList<PackageInfoDataModle>();//商品明细
}
