/*
 * Bundles one resolved location: address parts, coordinates, an image path and labels. The
 * coordinates are boxed Doubles, so they may be null.
 */
package com.synetec.handscannerupdate.mymodle;

public class BaiduMaSucessModle {
    public String country;
    public String province;
    public String city;
    public String district;
    public String street;
    public String streetNum;
    public Double longitude;
    public Double latitude;
    public String visitaddressimgFile;
    public String addStr;
    public String locName;
}
