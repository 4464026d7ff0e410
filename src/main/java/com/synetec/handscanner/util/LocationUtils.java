/*
 * Registers one LocationListener with the network and GPS providers and reports each fix through
 * the BaseResult callback. Before the callback runs, each fix is stored in the AppContext
 * singleton together with an address looked up by Geocoder. failue() is called when neither
 * location permission is granted, no LocationManager exists, neither provider exists, or
 * registration throws SecurityException.
 */
package com.synetec.handscanner.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.ui.BaseActivity;

import java.util.List;
import java.util.Locale;

/**
 * Follows the device's location: each fix is stored in AppContext ("longitude", "latitude" as
 * Double, "addsress" as text) and reported to the callback with the Location.
 */
public class LocationUtils {

	/**
	 * Minimum time between updates, 60 000 ms; the minimum distance passed with it is 0, so
	 * movement alone does not trigger more updates.
	 */
	private static final long MIN_TIME = 60 * 1000;

	/**
	 * Starts listening; result.failue() when location cannot be had (no permission or no
	 * provider). Updates stop when activity finishes.
	 */
	public static void ListenerLocation(final Activity activity, final BaseActivity.BaseResult result) {
		final LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		// Either fine or coarse permission is enough; the check fails only when both are denied.
		if (lm == null || (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
			result.failue();
			return;
		}
		LocationListener listener = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				// Updates are removed only when a fix arrives after the activity is finishing, so
				// listening goes on until the next fix after that.
				if (activity.isFinishing()) {
					lm.removeUpdates(this);
					return;
				}
				AppContext.getInstance().put("longitude", location.getLongitude());
				AppContext.getInstance().put("latitude", location.getLatitude());
				// The Geocoder lookup runs synchronously inside this callback, before sucess() is
				// called.
				AppContext.getInstance().put("addsress", getAddress(activity, location));
				result.sucess(location);
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onProviderDisabled(String provider) {
			}
		};
		boolean started = false;
		try {
			// Both providers get the same listener, so fixes from each are stored and reported as
			// they come.
			for (String provider : new String[] { LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER }) {
				// getAllProviders lists the providers the device has, whether or not they are
				// switched on, so started can be true while no fixes arrive.
				if (lm.getAllProviders().contains(provider)) {
					lm.requestLocationUpdates(provider, MIN_TIME, 0, listener);
					started = true;
				}
			}
		} catch (SecurityException e) {
			started = false;
		}
		if (!started) {
			result.failue();
		}
	}

	/**
	 * Joins every address line of the first Geocoder result with no separator. An empty result, no
	 * address lines or any exception gives "".
	 */
	private static String getAddress(Context context, Location location) {
		try {
			List<Address> list = new Geocoder(context, Locale.CHINA).getFromLocation(location.getLatitude(),
					location.getLongitude(), 1);
			if (list != null && !list.isEmpty()) {
				Address a = list.get(0);
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
					sb.append(a.getAddressLine(i));
				}
				return sb.toString();
			}
		} catch (Exception e) {
		}
		return "";
	}
}
