/*
 * Holds one row of a stock transfer list with every value kept as a String, so totals such as
 * tlamt and tlqty and ids such as outwhid and inwhid must be parsed by callers before arithmetic
 * or lookup.
 */
package com.synetec.handscanner.model;

import java.io.Serializable;

/**
 * 调拨list
 */
public class GetStockMoveInfoList implements Serializable {
    /**
     * A fixed serialVersionUID keeps Java serialization of this row readable across builds as long
     * as the field set stays compatible.
     */
    private static final long serialVersionUID = 1L;
  public String dates;
  public String docno;
  public String remarks;
  public String dilivertype;
  public  String  whinname ;
  public  String  whoutname ;
  public  String  empname ;
  public  String  drivename ;
  public  String  carno   ;
  public  String  tlamt   ;
  public  String  tlqty   ;
  public  String  auditname;
  public  String  state ;
  public  String  statename ;
  public  String  auditdate   ;
  public  String  printdate   ;
  public  String  printfrequency  ;
  public  String  outwhid  ;
  public  String  inwhid  ;
  public  String  empid  ;
  public  String  auditid   ;
public  String  details   ;

    public String id;
    public String r;
    public String rentid;
    public String chainid;
}
