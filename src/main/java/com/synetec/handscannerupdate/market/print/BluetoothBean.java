/*
 * Device record that BluetoothUtil stores as JSON. The empty constructor leaves the strings null
 * and the ints zero.
 */
package com.synetec.handscannerupdate.market.print;

public class BluetoothBean{
    public String name;
    public String address;
    public int type;
    public int printId;

    public BluetoothBean() {

    }

    public BluetoothBean(String name, String address, int type, int printId) {
        this.name = name;
        this.address = address;
        this.type = type;
        this.printId = printId;
    }

}
