package com.synetec.handscannerupdate.mymodle;

import com.synetec.handscanner.mymodel.PicUrlHttpOrFileModle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Contact form data. It is Serializable so it can be passed whole between screens.
 */
public class LinkAddAndDetailModle implements Serializable{
	public String id;// 主键
	public String cusId;// 对应公司id
	public String cusName;// 对应公司name
	public String linkname;// 联系人
	public String name;
	public String hobby;// 爱好
	public String duty;// 职务
	/**
	 * mySex is an int code, 1 for female and 2 for male, and is kept apart from the sex text.
	 */
	public int mySex;// 性别  1女  2男
	public String sex;// 性别
	public String qqnum;// qq
	public String birthday;// 生日
	public String lunarbirthday;// 农历生日
	/**
	 * The int flags here default to 2, meaning "no", so a new contact starts as not main and not a
	 * guide.
	 */
	public int bir_birexplain=2;// 生日说明  1是2否
	public String bir;// 生日提前天数
	public int mianlink=2;// 是否主联系人 1是2否
	public int sales=2;// 是否导购
	public String mobileno;// 联系电话
	public String tel;// 座机号
	public String fax;// 传真
	public String remark;// 备注
	/**
	 * Stored as the text "1" or "2", not as an int like the flags above.
	 */
	public String islunar;//生日类型1是国历2是农历
	public String chainid;//企业id
	public String address;// 地址1
	public String cardfronturl;//名片正面
	public String cardbackurl;//名片反面
	public String email;// 邮箱
	public String mailbox;
	public String QQ;//QQ号
	public String businessFFile;//营业执照正面路径
	public String businessZFile;//营业执照反面路径
	public String businessAddFile;//营业执照添加路径
	public String businessFHttp;//营业执照正面网络路径
	public String businessZHttp;//营业执照反面网络路径
	/**
	 * Created empty so it is never null, and callers can add to it without a check.
	 */
	public List<PicUrlHttpOrFileModle> mListPic= new ArrayList<>();
	public String phone;// 电话1


	/**
	 * 1 applies the settings separately, 2 applies them in one unified way.
	 */
	public int function;//客户/供应商的功能设置  1分别应用 2统一
	/**
	 * Ranges from 1 to 5.
	 */
	public int significance;//联系人重要级别（1-5)
	public String address1;//联系地址

	//存一选择
	public String deduct;//抵扣
	public String commissionrate;//提成比率
	public String isguide;//是否导购
	public String ismaincontactman;//是否主联系人
	public String thirdopenid;//第三方用户id
	public String department;//部门
	public String remarks;//联系人备注
	public String ismansettlement;//是否支持会员结算
	public String ismainreceipt;//是否主收货人
	public String imprtlvl;//导购级别(开单默认销售员)
	public String rentid;//商家id
	public String liftimgs;//电梯图片
}
