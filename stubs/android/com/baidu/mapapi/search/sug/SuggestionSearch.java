// Stand-in for the Baidu map SDK's SuggestionSearch (com.baidu.mapapi.search.sug), which is not
// served. There is no Baidu search service here: each request is accepted and its listener is told,
// from the main looper, that nothing was found (RESULT_NOT_FOUND, no suggestion list), unless
// something (a test) has handed over with setFound what the service would suggest, which is not
// part of the SDK.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class SuggestionSearch {

    private static List<SuggestionResult.SuggestionInfo> sFound;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener mListener;

    private SuggestionSearch() {
    }

    /** Stand-in only: what every request suggests from now on (null: nothing). */
    public static void setFound(List<SuggestionResult.SuggestionInfo> found) {
        sFound = found;
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        mListener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        final List<SuggestionResult.SuggestionInfo> found = sFound;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    SuggestionResult result = new SuggestionResult();
                    if (found != null) {
                        result.error = SearchResult.ERRORNO.NO_ERROR;
                        result.mSuggestions = found;
                    }
                    mListener.onGetSuggestionResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        mListener = null;
        mHandler.removeCallbacksAndMessages(null);
    }
}
