/*
 * Holds one order summary, with the total tlamt and every other value kept as Strings.
 */
package com.synetec.handscanner.model;

public class Order {

  public String dates;
  public String docno;
  public String name;
  public String tlamt;
  public String Doctype;
  public String isonline;
  public String mobie;
}
