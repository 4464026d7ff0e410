package com.synetec.handscannerupdate.mymodle;

import java.io.Serializable;

/**
 * Both code and prodcode are labelled part code, so check which one the data source actually
 * fills.
 */
public class PartsBean implements Serializable {
/**
 * prodid:商品id
 stkid：货位ID
 prodname：商品名
 prodcode：配件编码
 drawingno：图号
 fqty:库存数量
 whid:仓库id
 whname：仓库名
 */
public String code;//配件编码
public String prodcode;//配件编码
public String drawingno;//图号
public String fqty;//库存数量
public String prodname;//商品名
public String prodid;//商品id
public String stkid;//货位id
public String whid;//仓库id
public String whname_;//仓库名
public String brandname;//品牌名
public String addressname;//货位名
public String fitcarname;//适用车型
public String defaultimage;//默认图片
public String featurecodes;
public String name;
public String categoryname;
public String categoryid;
public String spec;
public String fprice;//进货单价
public String retailprice;//建议零售价
public String xpartsprice;
public String unitname;//单位
public String lowerlimit;//最小库存
public String upperlimit;//最大库存
public String barcode;
public String typename;
public String typeid_;
public String standardnumber;
}
