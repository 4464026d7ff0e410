/* Stand-in for the Baidu map SDK (not served): route search; only holds its listener (the callers make no route requests). */
package com.baidu.mapapi.search.route;

public class RoutePlanSearch {

    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    /**
     * Only drops the listener here, unlike the SDK, which also releases the search object.
     */
    public void destroy() {
        listener = null;
    }
}
