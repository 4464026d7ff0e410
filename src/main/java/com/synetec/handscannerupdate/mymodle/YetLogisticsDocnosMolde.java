package com.synetec.handscannerupdate.mymodle;

import com.synetec.handscanner.mymodel.PicUrlHttpOrFileModle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable so a whole shipment record can be passed between screens.
 */
public class YetLogisticsDocnosMolde implements Serializable{
    public boolean isSecelt;//是否被选中
	public String id;
	public String docno;
	/**
	 * Raw timestamp string; datesstring below holds the readable date form.
	 */
	public String dates;//日期时间戳
	public String weight;//重量
	public String packages;//件数
	public String packcount;//件数
	public String totalmoney;//金额
	public String freightcompanyid;//物流公司ID
	public String freightcode;//物流单号
	public String freightmoney;//货运费
	public String freightcompanyname;//物流公司名称
	public String freightcompanphone;//物流公司电话
	public String linkname;//物流公司联系人
	public String deliveryaddr;//配送地址说明
	public String datesstring;//日期
	public String remark;//备注
	public String state;//状态 0作废，4已拣货，6已收货,21挂单 
	public String statename;//状态名字
	public String tel;//固定配送电话
	public String mobile;//手机配送电话
	public String address;//配送地址
	public String freight_image;//货运图片
	public String freight_image1;//货运图片1
	public String freight_image2;//货运图片2
	public String senduserid;//配货人
	public String senduser;//配货人
	public String customername;//采购商名字
	public String productprotectmoney;//货物保价
	public String behalfamt;
	/**
	 * Starts as an empty list, so callers can add pictures without a null check.
	 */
	public List<PicUrlHttpOrFileModle> mListPic=new ArrayList<>() ;
}
