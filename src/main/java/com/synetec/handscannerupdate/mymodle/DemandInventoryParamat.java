package com.synetec.handscannerupdate.mymodle;

/**
 * Request payload; the capitalised names are the wire keys, so renaming a field breaks the
 * request.
 */
public class DemandInventoryParamat {
    
    /**
     *  
    "ProdName": "目录上",//产品名字
    "customerRentId": "5414",//用户租户id
    "RetailPrice": "",//零售价
    "Index": "",//条目位置
    "FitcarName": "copopong",//适用车型
    "DrawingNo": "333",//图号
    "ProductSource": "A",//产品来源
    "Picurl": "",//图片
    "BrandName": "btbb",//品牌名
    "customerChainId": "111",//门店ID
    "customerProdId": "3470224"//财务云产品id
     */
    
    public String ProdName;//产品名字
    public String customerRentId;//用户租户id
    public String customerChainId;//门店ID
    public String customerCompanyId;//连锁ID
    public String customerProdId;//财务云产品id
    public String RetailPrice;//零售价
    public String Index;//条目位置
    public String FitcarName;//适用车型
    public String DrawingNo;//图号
    public String ProductSource;//产品来源
    public String Picurl;//图片
    public String BrandName;//品牌名
    
}
