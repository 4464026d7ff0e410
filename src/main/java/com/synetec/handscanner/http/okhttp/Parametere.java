/*
 * One key/value pair that setParameter appends to a Param's parameter list.
 */
package com.synetec.handscanner.http.okhttp;

public class Parametere {
	
	public String Key;// 参数名称
	public Object Value;// 参数值

	public Parametere() {
		super();
	}

	public Parametere(String key, Object value) {
		super();
		this.Key = key;
		this.Value = value;
	}
	
}
