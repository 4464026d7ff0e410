package com.synetec.handscannerupdate.mymodle;

import java.io.Serializable;

/**
 * price_name says which price kind price belongs to.
 */
public class ProdMoreOEModel implements Serializable {
	public String OE;//配件OE
	public String price;//OE价格
	public String price_name;//OE标识名 =价格种类
	public String refname;//品牌名
	public String MaterialUUID;//品牌ID
}
