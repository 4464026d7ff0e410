/* Stand-in for the Baidu location SDK (not served): there is no positioning device or location server
 * here; the client keeps its listeners and options and start() delivers one fix, later on the main
 * thread as the SDK does, to the listeners registered then (none after stop()): the point of the system
 * property location=lat,lng (default 31.23,121.47). */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Context context;
    private final List<Object> listeners = new ArrayList<>();
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /**
     * One fix only; the SDK repeats fixes at the option's scan span when that is 1000 ms or more.
     */
    public void start() {
        started = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                String[] point = System.getProperty("location", "31.23,121.47").split(",");
                BDLocation fix = new BDLocation(Double.parseDouble(point[0].trim()), Double.parseDouble(point[1].trim()));
                for (Object listener : new ArrayList<>(listeners)) {
                    if (listener instanceof BDLocationListener) {
                        ((BDLocationListener) listener).onReceiveLocation(fix);
                    } else {
                        ((BDAbstractLocationListener) listener).onReceiveLocation(fix);
                    }
                }
            }
        });
    }

    public void stop() {
        started = false;
    }
}
