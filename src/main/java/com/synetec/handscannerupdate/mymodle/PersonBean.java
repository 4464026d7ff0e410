/*
 * Holds one contact. The name and both pinyin forms are private behind plain getters and setters,
 * while tel, id and isSelect are public fields; nothing here derives pinyin from the name.
 */
package com.synetec.handscannerupdate.mymodle;

public class PersonBean {

	private String Name;
	private String PinYin;//汉字转换成拼音
	private String FirstPinYin;//拼音首字母
	public String tel;
	public String id;
	public boolean isSelect;

	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getPinYin() {
		return PinYin;
	}
	public void setPinYin(String pinYin) {
		PinYin = pinYin;
	}
	public String getFirstPinYin() {
		return FirstPinYin;
	}
	public void setFirstPinYin(String firstPinYin) {
		FirstPinYin = firstPinYin;
	}
}
