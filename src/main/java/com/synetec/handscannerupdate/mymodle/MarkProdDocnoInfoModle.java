package com.synetec.handscannerupdate.mymodle;

/**
 * Part line under a document, with cost and the quantity picked so far.
 */
public class MarkProdDocnoInfoModle {


    public String prodid;//产品id
    public String prodcode;//配件编码
    public String defaultimage;//配件图片
    public String prodname;//配件名称

    public String drowingno;//图号
    public String featurecodes;//特征代码
    public String spec;//规格
	public String fitcar;//适用车型


	public String qty;//数量
    public String stkid;
	/**
	 * The quantity already chosen, kept apart from qty, the total available.
	 */
	public String qtys;//已选数量

	public String price;//成本价
    /**
     * The total cost, for example a price of "2.5" and a qty of "4" give an amt of 10.
     */
    public String amt;//成本总金额
    public String docnos;//单号

	public String whid;
	public String storename;//仓库

	public String pickstate;

    public String id;



	public String prodarea;//货架仓库
}
