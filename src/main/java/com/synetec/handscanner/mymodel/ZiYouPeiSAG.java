/*
 * Serializable set of part query conditions that is passed between screens. Most conditions come
 * as an id and name pair, with private fields behind getters and setters. isGuoLv is public and
 * also has accessors; stkid, brandname and typeName are public with no accessors. No field has a
 * default, so any condition left unset stays null.
 */
package com.synetec.handscanner.mymodel;

import java.io.Serializable;

/**
 * 配件查询条件（随 Intent 传递）
 */
public class ZiYouPeiSAG implements Serializable {
    /**
     * These four fields are public. isGuoLv also has getIsGuoLv and setIsGuoLv, which reach the
     * same field, while stkid, brandname and typeName can only be read and written directly.
     */
    public String isGuoLv;
    public String stkid;
    public String brandname;
    public String typeName;
    /**
     * Each condition from here down to mengName is an id and name pair with its own setters.
     * Setting one does not clear or update the other, so a stale name can remain beside a new id.
     */
    private String peiId;
    private String peiName;
    private String cheId;
    private String cheName;
    /**
     * guiGe stands alone as text, with no id paired with it.
     */
    private String guiGe;
    private String canDiId;
    private String canDiName;
    private String cangId;
    private String cangName;
    private String gongId;
    private String gongName;
    private String mengId;
    private String mengName;
    /**
     * keId has no name partner, unlike the pairs above.
     */
    private String keId;
    /**
     * bianMa and tuHao are free text conditions, stored without trimming or checks.
     */
    private String bianMa;
    private String tuHao;

    public String getPeiId() {
        return peiId;
    }

    public void setPeiId(String peiId) {
        this.peiId = peiId;
    }

    public String getPeiName() {
        return peiName;
    }

    public void setPeiName(String peiName) {
        this.peiName = peiName;
    }

    public String getCheId() {
        return cheId;
    }

    public void setCheId(String cheId) {
        this.cheId = cheId;
    }

    public String getCheName() {
        return cheName;
    }

    public void setCheName(String cheName) {
        this.cheName = cheName;
    }

    public String getGuiGe() {
        return guiGe;
    }

    public void setGuiGe(String guiGe) {
        this.guiGe = guiGe;
    }

    public String getCanDiId() {
        return canDiId;
    }

    public void setCanDiId(String canDiId) {
        this.canDiId = canDiId;
    }

    public String getCanDiName() {
        return canDiName;
    }

    public void setCanDiName(String canDiName) {
        this.canDiName = canDiName;
    }

    public String getCangId() {
        return cangId;
    }

    public void setCangId(String cangId) {
        this.cangId = cangId;
    }

    public String getCangName() {
        return cangName;
    }

    public void setCangName(String cangName) {
        this.cangName = cangName;
    }

    public String getGongId() {
        return gongId;
    }

    public void setGongId(String gongId) {
        this.gongId = gongId;
    }

    public String getGongName() {
        return gongName;
    }

    public void setGongName(String gongName) {
        this.gongName = gongName;
    }

    public String getMengId() {
        return mengId;
    }

    public void setMengId(String mengId) {
        this.mengId = mengId;
    }

    public String getMengName() {
        return mengName;
    }

    public void setMengName(String mengName) {
        this.mengName = mengName;
    }

    /**
     * Returns the public isGuoLv field, so a direct field write and setIsGuoLv both change what
     * this getter returns.
     */
    public String getIsGuoLv() {
        return isGuoLv;
    }

    public void setIsGuoLv(String isGuoLv) {
        this.isGuoLv = isGuoLv;
    }

    public String getKeId() {
        return keId;
    }

    public void setKeId(String keId) {
        this.keId = keId;
    }

    public String getBianMa() {
        return bianMa;
    }

    public void setBianMa(String bianMa) {
        this.bianMa = bianMa;
    }

    public String getTuHao() {
        return tuHao;
    }

    public void setTuHao(String tuHao) {
        this.tuHao = tuHao;
    }

}
