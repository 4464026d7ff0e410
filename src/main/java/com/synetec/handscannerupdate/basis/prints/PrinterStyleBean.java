/*
 * Serializable print style option with a name, info, an int image and isSelect. The no-arg
 * constructor leaves every field at its default, and the other constructor sets all four.
 */
package com.synetec.handscannerupdate.basis.prints;

import java.io.Serializable;

/**
 * 打印样式
 */
public class PrinterStyleBean implements Serializable{

    public PrinterStyleBean() {}
    public String name;
    public String info;
    public int image;
    public boolean isSelect;

    public PrinterStyleBean(String name, String info, int image, boolean isSelect) {
        this.image = image;
        this.name = name;
        this.info = info;
        this.isSelect = isSelect;
    }
}
