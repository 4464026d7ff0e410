package com.synetec.handscannerupdate.mymodle;

import java.io.Serializable;

/**
 * Slimmer contact record for lists. It shares field names with LinkAddAndDetailModle.
 */
public class LinkNameModle implements Serializable {
	public String id;// 主键
	public String cusId;// 对应公司id
	public String cusName;// 对应公司name
	public String linkname;// 联系人
	public String tel;// 电话号码
	public String duty;//职务
	public String qqnum;//QQ号码
	public String thirdopenid;//第三方用户id
	public String remarks;//联系人备注
	public String ismainreceipt;//是否主收货人
	public String ismansettlement;//是否支持会员结算
	public String isguide;//是否导购
	public String ismaincontactman;//是否主联系人
	public String imprtlvl;//导购级别(开单默认销售员)
	public String birthday;
	/**
	 * "1" means a solar-calendar birthday and "2" a lunar one.
	 */
	public String islunar;//生日类型1是国历2是农历
	public String liftimgs;//电梯图片
}
