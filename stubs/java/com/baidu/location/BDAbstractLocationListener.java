/* Stand-in for the Baidu location SDK (not served): receives location answers (class form of the listener). */
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
