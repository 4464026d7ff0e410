/*
 * Holds one sales order header with state, amounts, people, carrier and row order. The annotated
 * private fields go through getter and setter pairs; the public fields such as linkman, tel and
 * gathering_url carry no @Expose, so a Gson built with excludeFieldsWithoutExposeAnnotation leaves
 * them null when parsing and omits them when writing.
 */
package com.synetec.handscannerupdate.mymodle;

import com.google.gson.annotations.Expose;

public class XiaoShouModle {

    @Expose
    private String id;//ID ,
    @Expose
    private String docno;//单据编号 ,
    @Expose
    private String dates;//日期 ,
    @Expose
    private String statename;//单据状态名称 ,
    @Expose
    private String customername;//客户名称 ,
    /**
     * Amount text; nothing here parses it, so a value like "1,200.00" stays as given and callers
     * must handle its format.
     */
    @Expose
    private String autamt;//审核金额 ,
    @Expose
    private String creatername;//制单人名称 ,
    /**
     * A code held as text, so checks must use equals, e.g. "9".equals(getState()); == compares
     * references and can fail for equal text.
     */
    @Expose
    private String state;//单据状态【0是已建档，1是已下单，2是部分出库，3是已生成调拨，4是出库完成，9是终止】 ,
    @Expose
    private String paymentname;//结算名称 ,
    @Expose
    private String delivername;//业务员名称 ,
    @Expose
    private String logisticsname;//物流公司名称
    @Expose
    private String rowno;//行号
    /**
     * Set separately from dates; no method here formats one into the other.
     */
    @Expose
    private String datesstring;//日期字符串

    public String linkman;
    public String tel;
    public String mobile;
    public String cust_id;
    public String cust_xpartsid;
    public String warninfo;
    /**
     * Held as text rather than boolean, so callers decide which values mean present.
     */
    public String hasExigence;//是否存在电子紧急
    public String gathering_url;

    /**
     * Returns null until setId runs, since no constructor is declared.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDocno() {
        return docno;
    }

    public void setDocno(String docno) {
        this.docno = docno;
    }

    public String getDates() {
        return dates;
    }

    public void setDates(String dates) {
        this.dates = dates;
    }

    public String getStatename() {
        return statename;
    }

    public void setStatename(String statename) {
        this.statename = statename;
    }

    public String getCustomername() {
        return customername;
    }

    public void setCustomername(String customername) {
        this.customername = customername;
    }

    public String getAutamt() {
        return autamt;
    }

    public void setAutamt(String autamt) {
        this.autamt = autamt;
    }

    public String getCreatername() {
        return creatername;
    }

    public void setCreatername(String creatername) {
        this.creatername = creatername;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPaymentname() {
        return paymentname;
    }

    public void setPaymentname(String paymentname) {
        this.paymentname = paymentname;
    }

    public String getDelivername() {
        return delivername;
    }

    public void setDelivername(String delivername) {
        this.delivername = delivername;
    }

    public String getLogisticsname() {
        return logisticsname;
    }

    public void setLogisticsname(String logisticsname) {
        this.logisticsname = logisticsname;
    }

    public String getRowno() {
        return rowno;
    }

    public void setRowno(String rowno) {
        this.rowno = rowno;
    }

    public String getDatesstring() {
        return datesstring;
    }

    public void setDatesstring(String datesstring) {
        this.datesstring = datesstring;
    }
}
