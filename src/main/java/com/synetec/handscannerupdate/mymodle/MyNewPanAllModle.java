package com.synetec.handscannerupdate.mymodle;

/**
 * Row of the whole-count view; every quantity and money field is kept as the text it arrives as,
 * so compare or add them only after parsing.
 */
public class MyNewPanAllModle {
	public String huoName;//货位名称
	public String cangName;//仓库名称
	public String whid;//全盘ID/ 盘点ID
	public String zM_nums;//总账库存
	public String zM_money;// 总账位库存所对应的金额
	public String sP_nums;//实盘库存
	public String sP_money;//实盘位库存所对应的金额
	public String pYK_nums;//盘盈亏库存
	public String pYK_money;//盘盈亏位库存所对应的金额
	public String tuHao;// 图号
	public String adress;//货位
	public String peiCode;//零件编码
	public String peiId;//零件ID
	public String peiName;//零件名称
	public String guiGe;//规格
	public String brandname;//品牌
	public String cheXing;//车型
	public String my_img;//图片用的 零件图片
	public String img_title;//图片 标题 零件名
}
