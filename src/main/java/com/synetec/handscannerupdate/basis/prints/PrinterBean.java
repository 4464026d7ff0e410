/*
 * Serializable printer ip and port, both strings. The constructor presets default values for both.
 */
package com.synetec.handscannerupdate.basis.prints;

import java.io.Serializable;

/**
 * 打印机参数
 */
public class PrinterBean implements Serializable{
    public String ip;
    public String port;

    public PrinterBean() {
        ip = "192.168.0.200";
        port = "9100";
    }
}
