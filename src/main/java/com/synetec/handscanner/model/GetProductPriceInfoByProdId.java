/*
 * Name and price pair for display. The only constructor needs both, so no no-argument constructor
 * exists.
 */
package com.synetec.handscanner.model;

/**
 * 获取产品基本信息
 * */
public class GetProductPriceInfoByProdId {
    public GetProductPriceInfoByProdId(String name, String price) {
        this.name = name;
        this.price = price;
    }

    public String name;
    public String price;
}
