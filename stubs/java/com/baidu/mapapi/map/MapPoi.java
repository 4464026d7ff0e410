/* Stand-in for the Baidu map SDK (not served): a point of interest tapped on the map; the stand-in map has none, so it is never handed out. */
package com.baidu.mapapi.map;

public class MapPoi {
}
