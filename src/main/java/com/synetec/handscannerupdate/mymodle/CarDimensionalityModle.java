/*
 * Carries one part record for a vehicle: chain, tenant and repair ids, engine and frame codes,
 * bullet image data, vendor, source and brand, all as strings.
 */
package com.synetec.handscannerupdate.mymodle;

import java.io.Serializable;

public class CarDimensionalityModle implements Serializable {
    public String chainid;
    public String rentid;
    public String repairid;
    public String enginecode;
    public String framecode;
    public String c;
    public String bulletuuid;
    public String bulletimg;
    public String bullet;
    public String vendorxpartsid;
    public String source;
    public String brand;
    public String dt;
    public String vendorname;
}
