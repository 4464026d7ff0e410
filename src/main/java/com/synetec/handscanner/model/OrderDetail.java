/*
 * Holds one order's totals and amounts, all as Strings to be parsed before arithmetic.
 */
package com.synetec.handscanner.model;

public class OrderDetail {

  public String docno;
  public String details;
  public String tlqty;
  public String tlamt;
  public String decamt;
  public String autamt;
  public String submitremark;
}
