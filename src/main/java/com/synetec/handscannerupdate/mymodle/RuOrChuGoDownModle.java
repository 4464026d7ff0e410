/*
 * Holds one product line of a warehouse in or out document. It carries ids, amount, quantity,
 * weights, barcode, box and batch flags as strings, plus a list of box entries and a UI selection
 * flag.
 */
package com.synetec.handscannerupdate.mymodle;

import com.synetec.handscanner.model.GoDownXiangModle;

import java.util.ArrayList;
import java.util.List;

public class RuOrChuGoDownModle {

	public String prodid;
	public String mid;
	public String refcode;//单据号
	public String rentid;
	public String chainid;
	public String stkid;
	public String amt;//金额
	public String qty;//数量
	public String whid;
	public String isstate;
	public String vendorid;//供应商ID，，通过该ID在包裹操作获取物流信息
	public String id;
	public String price;
	public String refiorder;//仓单号，查包裹用
	public String isbarcode;//1：有条码，0：无条码
	public String prodname;
	public String refbilltypeid;
	public String remarks;
	public String barcodeflag;//0,无箱号，1有箱号，2，无外箱号
	public String prodcode;
	public String prodarea;
	public String singleweight;//单重
	public String totalweight;//总重
	public String unitname;
	public String drowingno;
	public String spec;
	public String supplyname;
	public String pickqtytemp;//出仓扫码暂存的数据
	public String pickqty;//出仓扫码暂存的数据，异常过后该数值变为实盘数量
	public String enginename;//商品名称
	public String fitcar;//适用车型
	public String whname;//仓库名称
	public String batchcode;//是否有生产批号，1为空，2为有
	public String daiJianQty;//批号情况下，代检数量
	public String qr_barcode;
	public String barcode;
	public String box_code_count;
	public String box_code_qty;
	public String brandname;
	public String defaultimage;
	public String returnqty;
	public String ycflag;

	/**
	 * The constructor creates this list empty, so callers can add box entries without a null
	 * check.
	 */
	public List<GoDownXiangModle> codeInfos;

	public boolean isSelect;//ui显示需要

	public RuOrChuGoDownModle() {
		codeInfos = new ArrayList<GoDownXiangModle>();
	}
}
