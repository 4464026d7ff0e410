/*
 * One price option with chain, tenant and own ids, names, field key, sort order and enabled flag.
 */
package com.synetec.handscannerupdate.mymodle;

public class GetProductPrice {

	public String chainid;
	public String corresname;
	public String field;
	/**
     * flag(string):是否禁用，1为可用（不禁用） 0：为不可用
     * 
     */
	public String flag;
	public String id;
	public String name;
	/**
	 * A string, so numeric sorting needs parsing first.
	 */
	public String orderby;
	public String rentid;
}
