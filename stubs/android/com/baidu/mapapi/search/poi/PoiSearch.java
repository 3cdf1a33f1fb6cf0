// Stand-in for the Baidu map SDK's PoiSearch (com.baidu.mapapi.search.poi), which is not served.
// There is no Baidu search service here: each request is accepted and its listener is told, from the
// main looper, that nothing was found (RESULT_NOT_FOUND, no POI list).
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

public class PoiSearch {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener mListener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        mListener = listener;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        return reportNotFound();
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        return reportNotFound();
    }

    private boolean reportNotFound() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetPoiResult(new PoiResult());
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
