/*
 * Plain name and rowno pair. Its fields lack @Expose, so a Gson instance that requires that
 * annotation would skip them.
 */
package com.synetec.handscanner.mymodel;

public class ChanDiModle {
    private String name;
    private String rowno;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRowno() {
        return rowno;
    }

    public void setRowno(String rowno) {
        this.rowno = rowno;
    }
}
