/*
 * Holds one business entry with ids, code, name and creater, all Strings.
 */
package com.synetec.handscanner.model;

public class MainBusiness {
  public String bid;
  public String typeid;
  public String code;
  public String name;
  public String creater;
}
