/* Stand-in for the Baidu map SDK (not served): answer of a walking route search (never produced: no route requests are made). */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class WalkingRouteResult extends SearchResult {

    /**
     * Elements are Object here; the SDK's list holds WalkingRouteLine.
     */
    List<Object> routeLines;

    public List<Object> getRouteLines() {
        return routeLines;
    }
}
