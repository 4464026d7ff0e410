/*
 * Holds one module entry with type id, code, name, moduleshow and system type id, all Strings.
 */
package com.synetec.handscanner.model;

public class Popedomtable {
  public String moduletypeid;
  public String modulecode;
  public String modulename;
  public String moduleshow;
  public String systemtypeid;
}
