/* Stand-in for the Baidu location SDK (not served): one location answer (coordinates, accuracy radius, address parts);
 * the stand-in client's fix has its coordinates as address text and empty address parts (no address data here). */
package com.baidu.location;

public class BDLocation {

    private double latitude;
    private double longitude;
    private float radius;
    private String addrStr;
    private String country;
    private String province;
    private String city;
    private String district;
    private String street;
    private String streetNumber;

    public BDLocation() {
    }

    /**
     * Radius stays 0 here; the SDK gives the accuracy radius in metres.
     */
    BDLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        addrStr = latitude + "," + longitude;
        country = province = city = district = street = streetNumber = "";
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }
}
