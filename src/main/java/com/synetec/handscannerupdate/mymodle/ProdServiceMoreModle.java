/*
 * Serializable holder for one product's detail view. It holds codes, stock, location, many price
 * variants and image fields, all as strings, plus a check flag for list selection.
 */
package com.synetec.handscannerupdate.mymodle;

import java.io.Serializable;

public class ProdServiceMoreModle implements Serializable {
	public String code;
	public String drawingno;//图号
	public String fqty;

	public String spec;//商品规格
	public String fitcarname;
	public String addressname;//货位
	public String brandname;
	public String prodid;
	public String Whid;//仓库ID
	public String purnowprice;//进货价格
	public String xpartsprice;//兴配价
	public String purlastprice;//上次进货价
	public String unitname;//商品计量单位
	public String lastsalprict;//参考售价

	public String price;//建议零售价
	public String featurecodes;//商品OE
	public String remark;//备注
	public String retailprice;
	public String lastpurprice;
	public String transferprice;//调拨价
	public String sallargeprice;//最大售价
	public String purhighestprice;
	public String salspecial;
	public String pricefield;
	public String r;
	public String islock;
	public String purminimumprice;
	public String counterclaimprice;//返款价
	public String batchprice;
	public String name;
	public String imagesflag;//首张图片
	public String flag;

	public String consultprice;//供货价
	public String wholesaleprice;//批发价
	public String salminumumprice;//最小售价
	public String standbyprice3;
	public String standbyprice2;
	public String standbyprice1;

	public String limitprices;
	public String defaultimage;//默认图片
	public String stkqty;//配件总库存

	//是否check
	public boolean isCheck;
	/**
	 * Separate from the lower-case prodid above; only this one is set by the constructor.
	 */
	public String prodId;

	/**
	 * Sets prodId to an empty string so it is not null right after construction. Every other
	 * string field stays null until assigned.
	 */
	public ProdServiceMoreModle() {
		this.prodId = "";
	}
}
