/* Stand-in for the Baidu map SDK (not served): the geocoding server is not reachable here and there is
 * no address data; each lookup is answered later on the main thread (none after destroy()) with no error:
 * a reverse lookup with the point asked for, its coordinates as address text, empty address parts and no
 * points of interest; a forward lookup with the point of the system property location=lat,lng (default
 * 31.23,121.47), as the location stand-in's fix. */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(final GeoCodeOption option) {
        if (destroyed || option == null) {
            return false;
        }
        later(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    String[] point = System.getProperty("location", "31.23,121.47").split(",");
                    GeoCodeResult result = new GeoCodeResult();
                    result.error = SearchResult.ERRORNO.NO_ERROR;
                    result.location = new LatLng(Double.parseDouble(point[0].trim()), Double.parseDouble(point[1].trim()));
                    result.address = option.address;
                    listener.onGetGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        if (destroyed || option == null) {
            return false;
        }
        later(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    ReverseGeoCodeResult result = new ReverseGeoCodeResult();
                    result.error = SearchResult.ERRORNO.NO_ERROR;
                    result.location = option.location;
                    result.address = option.location.latitude + "," + option.location.longitude;
                    result.addressDetail = new ReverseGeoCodeResult.AddressComponent();
                    result.addressDetail.countryName = result.addressDetail.province = result.addressDetail.city = "";
                    result.addressDetail.district = result.addressDetail.street = result.addressDetail.streetNumber = "";
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    /** Posts the answer after what the caller queues with its request, as a server's answer comes after a round trip. */
    private void later(final Runnable answer) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                handler.post(answer);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
