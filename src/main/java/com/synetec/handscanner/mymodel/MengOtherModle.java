/*
 * Carries a group of text values between parts of the program, with no JSON annotations and no
 * validation. Every field is a String behind a plain getter and setter, so null or empty strings
 * are stored and returned as given. The class implements Serializable, so an instance can be
 * written and read back with Java object serialization, which copies all of these non-transient
 * fields.
 */
package com.synetec.handscanner.mymodel;

import java.io.Serializable;

public class MengOtherModle implements Serializable {

    /**
     * Fixing serialVersionUID keeps older serialized instances readable after compatible changes
     * such as adding a field. Changing the value makes those older forms fail with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private String tuHao;
    private String peiName;
    private String peiBianMa;
    private String cangId;
    private String mengKuCun;
    private String mengJiaGe;
    private String mengName;
    private String gongId;
    private String danWei;
    private String canDi;
    private String shiJiShouJia;
    private String pinPai;
    /**
     * newPeiId and lianXunId are ordinary serializable fields like the rest, so they are included
     * whenever an instance is serialized.
     */
    private String newPeiId;

    private String lianXunId;

    public String getNewPeiId() {
        return newPeiId;
    }

    public void setNewPeiId(String newPeiId) {
        this.newPeiId = newPeiId;
    }

    public String getMengName() {
        return mengName;
    }

    public void setMengName(String mengName) {
        this.mengName = mengName;
    }

    public String getMengJiaGe() {
        return mengJiaGe;
    }

    public void setMengJiaGe(String mengJiaGe) {
        this.mengJiaGe = mengJiaGe;
    }

    public String getMengKuCun() {
        return mengKuCun;
    }

    public void setMengKuCun(String mengKuCun) {
        this.mengKuCun = mengKuCun;
    }

    public String getCangId() {
        return cangId;
    }

    public void setCangId(String cangId) {
        this.cangId = cangId;
    }

    public String getPeiBianMa() {
        return peiBianMa;
    }

    public void setPeiBianMa(String peiBianMa) {
        this.peiBianMa = peiBianMa;
    }

    public String getPeiName() {
        return peiName;
    }

    public void setPeiName(String peiName) {
        this.peiName = peiName;
    }

    public String getTuHao() {
        return tuHao;
    }

    public void setTuHao(String tuHao) {
        this.tuHao = tuHao;
    }

    public String getGongId() {
        return gongId;
    }

    public void setGongId(String gongId) {
        this.gongId = gongId;
    }

    public String getShiJiShouJia() {
        return shiJiShouJia;
    }

    public void setShiJiShouJia(String shiJiShouJia) {
        this.shiJiShouJia = shiJiShouJia;
    }

    public String getPinPai() {
        return pinPai;
    }

    public void setPinPai(String pinPai) {
        this.pinPai = pinPai;
    }

    public String getDanWei() {
        return danWei;
    }

    public void setDanWei(String danWei) {
        this.danWei = danWei;
    }

    public String getCanDi() {
        return canDi;
    }

    public void setCanDi(String canDi) {
        this.canDi = canDi;
    }

    public String getLianXunId() {
        return lianXunId;
    }

    public void setLianXunId(String lianXunId) {
        this.lianXunId = lianXunId;
    }
}
