/*
 * Plain data holder for one part row: public string fields plus a selection flag.
 */
package com.synetec.handscannerupdate.mymodle;

public class YCModel {
    public String  prodmarkcode;//制造部件
    public String  drawingno;//图号
    public String  qty;//数量
    public String  barcode;//code
    public String  vendorthreecode;//配件厂三码
    public boolean isSelect;
}
