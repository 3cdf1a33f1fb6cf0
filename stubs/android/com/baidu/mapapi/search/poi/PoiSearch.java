// Stand-in for the Baidu map SDK's PoiSearch (com.baidu.mapapi.search.poi), which is not served.
// There is no Baidu search service here: each request is accepted and its listener is told, from the
// main looper, that nothing was found (RESULT_NOT_FOUND, no POI list), unless something (a test)
// has handed over with setFound what the service would find, which is not part of the SDK.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiSearch {

    private static List<PoiInfo> sFound;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener mListener;

    private PoiSearch() {
    }

    /** Stand-in only: what every search finds from now on (null: nothing). */
    public static void setFound(List<PoiInfo> found) {
        sFound = found;
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        mListener = listener;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        return report();
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        return report();
    }

    private boolean report() {
        final List<PoiInfo> found = sFound;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    PoiResult result = new PoiResult();
                    if (found != null) {
                        result.error = SearchResult.ERRORNO.NO_ERROR;
                        result.mPois = found;
                    }
                    mListener.onGetPoiResult(result);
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
