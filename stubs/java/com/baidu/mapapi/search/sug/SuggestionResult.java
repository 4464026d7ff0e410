/* Stand-in for the Baidu map SDK (not served): answer of a suggestion request. */
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class SuggestionResult extends SearchResult {

    /**
     * Only key here; the SDK's SuggestionInfo also has city and district.
     */
    public static class SuggestionInfo {
        public String key;
    }

    List<SuggestionInfo> allSuggestions;

    public List<SuggestionInfo> getAllSuggestions() {
        return allSuggestions;
    }
}
