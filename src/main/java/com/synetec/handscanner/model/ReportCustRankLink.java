/*
 * Holds one dated entry with amt and famt, both kept as Strings.
 */
package com.synetec.handscanner.model;

public class ReportCustRankLink {

  /**
   * 日期
   */
  public String dates;

  public String amt;

  public String famt;
}
