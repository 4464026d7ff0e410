/*
 * Holds one top-up record; it is Serializable without a declared serialVersionUID, so the JVM
 * derives one from the class shape and any field change alters it.
 */
package com.synetec.handscanner.model;

import java.io.Serializable;

public class GetTelephoneTopups implements Serializable {
	public String callTime;
	public String serialNumber;
	public String amount;
	public String remark;
	public String createTime;
	public String id;
	public String tot;
	public int payType;
}
