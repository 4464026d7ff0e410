package com.synetec.handscanner.model;

import java.io.Serializable;

/**
 * 电话记录
 *
 */
public class TelephoneRecords implements Serializable{
	/** 电话通话唯一标识 */
	public String id;
	/** 主叫号码 */
	public String callfrom; // 源电话号码
	/** 被叫号码 */
	public String callto; // 目标电话号码
	/** 电话通话开始时间 */
	public String callstarttime;
	/** 电话byetype */
	public int byetype;
	/** 通话时长 */
	public int callTime;
	/** 录音下载地址*/
	public String voicedownurl;
	//挂断原因
	public String byeremark;
	/** 目标电话来电显示的公司名称*/
	public String companyname;
	/** 目标电话来电显示公司的logo路径*/
	public String logo;

}
