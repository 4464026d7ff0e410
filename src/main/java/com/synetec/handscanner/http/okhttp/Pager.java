/*
 * Paging settings that default to the first page of ten entries.
 */
package com.synetec.handscanner.http.okhttp;

public class Pager {
	
	public int PageIndex = 1;// 当前索引
	public int PageSize = 10;// 单页多少

}
