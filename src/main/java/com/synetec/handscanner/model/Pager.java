/*
 * Holds paging input that starts at page 1 with 10 items per page unless changed.
 */
package com.synetec.handscanner.model;

public class Pager {
  public int PageIndex = 1;
  public int PageSize = 10;
}
