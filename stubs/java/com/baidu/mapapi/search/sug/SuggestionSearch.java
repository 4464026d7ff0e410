/* Stand-in for the Baidu map SDK (not served): the suggestion server is not reachable here; a request is
 * answered later on the main thread with an empty RESULT_NOT_FOUND result. */
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

/**
 * Unlike the SDK's class, this stub has no destroy().
 */
public class SuggestionSearch {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener listener;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        if (option == null) {
            return false;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetSuggestionResult(new SuggestionResult());
                }
            }
        });
        return true;
    }
}
