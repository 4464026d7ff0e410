/*
 * Serializable name, phone and id of a logistics company, plus an isCheck flag that starts false
 * and marks the chosen entry.
 */
package com.synetec.handscannerupdate.market;

import java.io.Serializable;

/**
 * 物流公司候选项（名称、电话、id），用于选择物流公司的对话框
 */
public class LogisticsD_InfoTempModle implements Serializable {
    public String name;
    public String tel;
    public String id;
    public boolean isCheck;

    public LogisticsD_InfoTempModle(String name, String tel, String id) {
        this.name = name;
        this.tel = tel;
        this.id = id;
    }
}
