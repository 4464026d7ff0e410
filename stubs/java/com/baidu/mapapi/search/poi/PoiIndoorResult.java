/* Stand-in for the Baidu map SDK (not served): answer of an indoor place search. */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
