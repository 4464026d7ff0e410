/* Stand-in for the Baidu map SDK (not served): a latitude/longitude pair; parcelable so screens can hand it on in an Intent. */
package com.baidu.mapapi.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LatLng implements Parcelable {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    public static final Parcelable.Creator<LatLng> CREATOR = new Parcelable.Creator<LatLng>() {
        @Override
        public LatLng createFromParcel(Parcel source) {
            double lat = source.readDouble();
            double lng = source.readDouble();
            return new LatLng(lat, lng);
        }

        @Override
        public LatLng[] newArray(int size) {
            return new LatLng[size];
        }
    };

    @Override
    public String toString() {
        return "latitude: " + latitude + ", longitude: " + longitude;
    }
}
