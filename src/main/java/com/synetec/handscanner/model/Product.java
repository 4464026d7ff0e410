package com.synetec.handscanner.model;

/**
 * 商品类
 */
public class Product {

    public String pNo;      // 产品编码
    public String count;    // 数量
}
