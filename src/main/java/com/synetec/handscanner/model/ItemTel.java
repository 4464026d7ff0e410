/*
 * Holds one telephone entry as a type and a number, both Strings.
 */
package com.synetec.handscanner.model;

public class ItemTel {
  public String type;
  public String number;
}
