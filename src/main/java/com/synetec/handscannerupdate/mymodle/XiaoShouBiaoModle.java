/*
 * Holds one row of a sales report, covering document, customer, product, warehouse, freight, audit
 * and total values. Most fields are private behind getter and setter pairs, while a few such as
 * id, chainid, customerid and mlamtper are public and have no accessors. No constructor is
 * declared, so every field starts null until a setter or direct assignment fills it, and no method
 * parses, formats or derives anything: amounts, quantities and dates stay as the text given.
 */
package com.synetec.handscannerupdate.mymodle;

public class XiaoShouBiaoModle {

    private String dates;//日期,
    private String customername;//客户名称,
    private String docno;//单号,
    private String auditname;//审核人,
    private String name;//业务员,
    private String drawingno;//配件图号,
    /**
     * Amount as text; adding rows means parsing first, e.g. "12.50" plus "3" gives 15.50 with
     * BigDecimal, while null or "" throws when parsed.
     */
    private String amt;//金额,
    private String prodcode;//物品EAS码,
    private String prodname;//物品名称,
    private String whname;//仓库,
    private String fqty;//次品售数,
    private String fitcarname;//车品牌,
    private String spec;//产品型号,
    private String famt;//次品金额,
    private String remark;//抬头备注,
    private String whidname;
    private String paperqty;//票数,
    private String realqty;
    private String freightcode;//运费,
    private String freightmoney;//运费金额,
    private String freightcompanyname;
    private String freightnum;//物流票面张数,
    private String auditdate;//审核日期,
    private String supplyname;
    private String tlbill;
    private String tlqty;//数量,
    private String tlfamt; //次品金额,
    private String tlamt;//金额,
    private String tlbehalfamt;//代垫款,
    private String tlfreightamt;//运费金额,
    private String audtitime;//审核时间
    private String tlorder;//单量
    private String btname;//单据类型名称
    /**
     * Public, unlike chainName which is private behind accessors; the two are set independently
     * and nothing here keeps them in step.
     */
    public String chainid;//连锁代码
    private String purman;
    private String tlbillnum;//发票张数
    /**
     * A single string, not a list; any detail rows it carries stay in whatever text form was
     * assigned.
     */
    private String details;//单据明细
    private String cdates;//制单时间
    private String tlpz;
    private String rowno;//行号
    private String billcount;//票面张数,
    private String orprice;//吊牌单价
    private String customernum;
    private String behalfamt;//代垫款
    private String featurecodes;
    private String mlamt;//毛利
    private String username;
    /**
     * Read and written directly; there is no getId or setId.
     */
    public String id;//id

    public String bt;//单据类型号
    /**
     * supplyid, whid and customerid are public ids without accessors, while the matching names
     * supplyname and whname sit behind getters.
     */
    public String supplyid;
    public String whid;
    public String customerid;
    private String chainName;//连锁名称
    /**
     * Public with no accessors, so code that reads only through getters cannot see it.
     */
    public String mlamtper;//毛利率
    public String menuname;


    /**
     * Returns null until setAddressname runs; the backing field is declared after this pair, which
     * Java allows for instance fields.
     */
    public String getAddressname() {
        return addressname;
    }

    /**
     * Stores the argument as passed, null or empty text included, with no trimming or validation;
     * every setter in this class works the same way.
     */
    public void setAddressname(String addressname) {
        this.addressname = addressname;
    }

    private String addressname;//客户地址

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getFeaturecodes() {
        return featurecodes;
    }

    public void setFeaturecodes(String featurecodes) {
        this.featurecodes = featurecodes;
    }

    public String getFitcarname() {
        return fitcarname;
    }

    public void setFitcarname(String fitcarname) {
        this.fitcarname = fitcarname;
    }

    public String getDrawingno() {
        return drawingno;
    }

    public void setDrawingno(String drawingno) {
        this.drawingno = drawingno;
    }

    public String getWhname() {
        return whname;
    }

    public void setWhname(String whname) {
        this.whname = whname;
    }

    public String getCustomernum() {
        return customernum;
    }

    public void setCustomernum(String customernum) {
        this.customernum = customernum;
    }

    /**
     * Returns the stored text unchanged; the tl-prefixed values are totals held as given, never
     * summed from rows by this class.
     */
    public String getTlbehalfamt() {
        return tlbehalfamt;
    }

    public void setTlbehalfamt(String tlbehalfamt) {
        this.tlbehalfamt = tlbehalfamt;
    }

    public String getFreightnum() {
        return freightnum;
    }

    public void setFreightnum(String freightnum) {
        this.freightnum = freightnum;
    }

    /**
     * Count held as text; Integer.parseInt on "" throws NumberFormatException, so check for empty
     * text before parsing it.
     */
    public String getBillcount() {
        return billcount;
    }

    public void setBillcount(String billcount) {
        this.billcount = billcount;
    }

    public String getTlfreightamt() {
        return tlfreightamt;
    }

    public void setTlfreightamt(String tlfreightamt) {
        this.tlfreightamt = tlfreightamt;
    }

    /**
     * Kept separately from auditdate; neither is derived from the other, so a caller must read the
     * one the source filled.
     */
    public String getAudtitime() {
        return audtitime;
    }

    public void setAudtitime(String audtitime) {
        this.audtitime = audtitime;
    }

    public String getFreightcode() {
        return freightcode;
    }

    public void setFreightcode(String freightcode) {
        this.freightcode = freightcode;
    }

    public String getBehalfamt() {
        return behalfamt;
    }

    public void setBehalfamt(String behalfamt) {
        this.behalfamt = behalfamt;
    }

    public String getFreightcompanyname() {
        return freightcompanyname;
    }

    public void setFreightcompanyname(String freightcompanyname) {
        this.freightcompanyname = freightcompanyname;
    }

    /**
     * Freight money text; separate from freightcode and tlfreightamt, with no link kept between
     * them here.
     */
    public String getFreightmoney() {
        return freightmoney;
    }

    public void setFreightmoney(String freightmoney) {
        this.freightmoney = freightmoney;
    }

    public String getFamt() {
        return famt;
    }

    public void setFamt(String famt) {
        this.famt = famt;
    }

    public String getFqty() {
        return fqty;
    }

    public void setFqty(String fqty) {
        this.fqty = fqty;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getWhidname() {
        return whidname;
    }

    public void setWhidname(String whidname) {
        this.whidname = whidname;
    }

    public String getPaperqty() {
        return paperqty;
    }

    public void setPaperqty(String paperqty) {
        this.paperqty = paperqty;
    }

    public String getRealqty() {
        return realqty;
    }

    public void setRealqty(String realqty) {
        this.realqty = realqty;
    }

    public String getAuditname() {
        return auditname;
    }

    public void setAuditname(String auditname) {
        this.auditname = auditname;
    }

    public String getSupplyname() {
        return supplyname;
    }

    public void setSupplyname(String supplyname) {
        this.supplyname = supplyname;
    }

    public String getTlbillnum() {
        return tlbillnum;
    }

    public void setTlbillnum(String tlbillnum) {
        this.tlbillnum = tlbillnum;
    }

    public String getPurman() {
        return purman;
    }

    public void setPurman(String purman) {
        this.purman = purman;
    }

    public String getTlorder() {
        return tlorder;
    }

    public void setTlorder(String tlorder) {
        this.tlorder = tlorder;
    }

    /**
     * Backed by the name field, not username; the two are separate values set through their own
     * setters.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuditdate() {
        return auditdate;
    }

    public void setAuditdate(String auditdate) {
        this.auditdate = auditdate;
    }

    public String getAmt() {
        return amt;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getTlpz() {
        return tlpz;
    }

    public void setTlpz(String tlpz) {
        this.tlpz = tlpz;
    }

    public String getTlbill() {
        return tlbill;
    }

    public void setTlbill(String tlbill) {
        this.tlbill = tlbill;
    }

    /**
     * Total quantity text, independent of the qty field on the same row.
     */
    public String getTlqty() {
        return tlqty;
    }

    public void setTlqty(String tlqty) {
        this.tlqty = tlqty;
    }


    public String getTlfamt() {
        return tlfamt;
    }

    public void setTlfamt(String tlfamt) {
        this.tlfamt = tlfamt;
    }

    /**
     * Its setter sits further down after the chainName pair; the order of methods has no effect.
     */
    public String getTlamt() {
        return tlamt;
    }

    public String getChainName() {
        return chainName;
    }

    public void setChainName(String chainName) {
        this.chainName = chainName;
    }

    public void setTlamt(String tlamt) {
        this.tlamt = tlamt;
    }

    public String getBtname() {
        return btname;
    }

    public void setBtname(String btname) {
        this.btname = btname;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getDocno() {
        return docno;
    }

    public void setDocno(String docno) {
        this.docno = docno;
    }

    /**
     * Separate from dates; the class never fills one from the other.
     */
    public String getCdates() {
        return cdates;
    }

    public void setCdates(String cdates) {
        this.cdates = cdates;
    }

    public String getDates() {
        return dates;
    }

    public void setDates(String dates) {
        this.dates = dates;
    }

    public String getProdcode() {
        return prodcode;
    }

    public void setProdcode(String prodcode) {
        this.prodcode = prodcode;
    }

    public String getProdname() {
        return prodname;
    }

    public void setProdname(String prodname) {
        this.prodname = prodname;
    }

    /**
     * Reads the qty field declared at the end of the class; it is null until setQty runs.
     */
    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    /**
     * Price text kept apart from amt; the class never multiplies it by qty, so a row whose amt
     * differs from qty times orprice is stored as is.
     */
    public String getOrprice() {
        return orprice;
    }

    public void setOrprice(String orprice) {
        this.orprice = orprice;
    }

    public String getTloamt() {
        return tloamt;
    }

    public void setTloamt(String tloamt) {
        this.tloamt = tloamt;
    }

    public String getBillname() {
        return billname;
    }

    public void setBillname(String billname) {
        this.billname = billname;
    }

    public String getCustomername() {
        return customername;
    }

    public void setCustomername(String customername) {
        this.customername = customername;
    }


    public String getMlamt() {
        return mlamt;
    }

    /**
     * Changing this leaves mlamtper untouched; the rate field has to be assigned separately.
     */
    public void setMlamt(String mlamt) {
        this.mlamt = mlamt;
    }

    /**
     * Row number as text, so sorting by it as strings puts "10" before "9" unless it is parsed
     * first.
     */
    public String getRowno() {
        return rowno;
    }

    public void setRowno(String rowno) {
        this.rowno = rowno;
    }

    /**
     * These last three fields sit after all accessors yet are ordinary instance fields, null until
     * set.
     */
    private String billname;
    private String tloamt;
    private String qty;


}
