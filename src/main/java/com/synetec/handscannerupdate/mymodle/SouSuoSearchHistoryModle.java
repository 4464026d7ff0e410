/*
 * Flat Serializable row that carries string columns for several kinds of search result at once.
 * Any column a row does not set stays null. Some columns have getters, while phone, payment,
 * delivery, company and xparts columns are reachable only as public fields.
 */
package com.synetec.handscannerupdate.mymodle;

import java.io.Serializable;

/**
 * 搜索结果的一行（客户、用户、商品、类别、连锁、部门、联系人等），由接口返回的表读出
 */
public class SouSuoSearchHistoryModle implements Serializable {
    public String id;
    public String name;
    public String customerid;
    public String myname;
    public String companyname;
    public String customerxpartsid;
    public String xpartsid;
    public String tel;
    public String mobile;
    public String paymentid;
    public String payment_name;
    public String deliver_id;
    public String shipping_name;
    public String userid;
    public String username;
    public String prodname;
    public String product_type_id;
    public String product_type_name;
    public String chainkeyid;
    public String chainname;
    public String departmentid;
    public String departmentName;
    public String linkname;

    /**
     * getId and getName read only the generic id and name columns. They do not fall back to
     * customerid, myname or any other kind-specific column, so getName returns null when only
     * myname is set.
     */
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCustomerid() {
        return customerid;
    }

    public String getMyname() {
        return myname;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getProdname() {
        return prodname;
    }

    public String getProduct_type_id() {
        return product_type_id;
    }

    public String getProduct_type_name() {
        return product_type_name;
    }

    public String getChainkeyid() {
        return chainkeyid;
    }

    public String getChainname() {
        return chainname;
    }

    public String getDepartmentid() {
        return departmentid;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getLinkname() {
        return linkname;
    }
}
