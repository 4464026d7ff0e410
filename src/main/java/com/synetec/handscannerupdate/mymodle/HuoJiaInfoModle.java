/*
 * Plain record with public fields; key is the only int and reads 0 until assigned, while every
 * String field stays null.
 */
package com.synetec.handscannerupdate.mymodle;

public class HuoJiaInfoModle {
	public int key;
    public String nums;//数量
    public String yuanHuoJia;//原货架号
    public String muBiaoHuoJia;//选择的货架号
    public String peiCode;//原配件编码
    public String peiName;//原配件名称
	public String yuanCang;
	public String muBiaoCang;

}
