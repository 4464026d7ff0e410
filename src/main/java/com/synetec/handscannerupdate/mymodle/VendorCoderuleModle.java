/*
 * Holds one vendor code rule's position, flag and direction text; Serializable.
 */
package com.synetec.handscannerupdate.mymodle;

import java.io.Serializable;

public class VendorCoderuleModle implements Serializable {
    public String position;
    public String flag;
    public String direction;
}
