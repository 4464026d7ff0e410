/* Stand-in for the Baidu map SDK (not served): answer of a route search (never produced: no route requests are made). */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class DrivingRouteResult extends SearchResult {
}
