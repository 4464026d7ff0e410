package com.synetec.handscannerupdate.mymodle;

import android.view.View;

/**
 * Demand list row; the int flags hold View visibility constants.
 */
public class DemandInventoryModle {
    
    /**
    "fitcar": "test",//适用车型
    "state": "",//''：无操作 0：不显示操作 1：采购 2：加入采购单 3：调货 4：显示全部操作
    "rentid": "5814",// ''时，表示无	
    "repairid": "",//''时，表示无
    "chainid": "120",
    "id": "6448",//产品id
    "relationid": "0",
    "prodcode": "",//编码
    "drowingno": "1",//图号
    "brandname": "gname",//品牌
    "defaultimage": "",//未传图片时，默认使用
    "qty": "1",//采购数量
    "productsource": "B",//产品来源
    "V": "0",
    "isrelation": "0",//1：有采购单，0：没有采购单
    "prodid": "6448",//产品id
    "detailid": 3499474,//采购单明细id
    "productid": "",//租户id＋产品编号－采购单明细id
    "prodname": "目录上",//产品名称
    "price":"",//未传零售价时显示
     */
   
	public String detailid;//采购单明细id
	public String productid;//租户id 产品编号 采购单明细id
	public String prodname;//产品名称
	public String prodcode;//编码
	public String drowingno;//图号
	public String qty;//采购数量
	public String id;//产品id
	public String brandname;//品牌
	public String price;//未传零售价时显示使用
	public String defaultimage = "";//未传图片时，默认使用的图片
	public String fitcarname;//适用车型
	/**
	 * An empty string is a distinct state from "0", so do not collapse empty into zero.
	 */
	public String state;//''：无操作 0：不显示操作 1：采购 2：加入采购单 3：调货 4：显示全部操作
	public String productsource;//'产品来源 ''BA',
	public String isrelation;//1：有采购单，0：没有采购单
	public String prodid;//产品id
	public String rentid;//租户id
	public String chainid;
	public String repairid;
	
	/**
	 * Filled on the client and not part of the server response.
	 */
	public String relationid;//非接口返回参数
	
	public boolean isClick;//是否是可编辑改变状态
	public int isExVisible;//提示可编辑视图
	public int isReVisible;//提示删除视图
	public int isCkVisible;//确认商品按钮
	
	/**
	 * Starts hidden; only View.VISIBLE, INVISIBLE or GONE belong here.
	 */
	public int isVisible = View.GONE;//选中状态视图
	
}
