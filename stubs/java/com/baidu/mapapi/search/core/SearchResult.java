/* Stand-in for the Baidu map SDK (not served): base of search answers; the stand-in searches have no
 * server, so their answers carry RESULT_NOT_FOUND (the geocoder sets NO_ERROR on its own answers). */
package com.baidu.mapapi.search.core;

public class SearchResult {

    /**
     * Two values only here; the SDK's ERRORNO has more, such as NETWORK_ERROR.
     */
    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND
    }

    public ERRORNO error = ERRORNO.RESULT_NOT_FOUND;
}
