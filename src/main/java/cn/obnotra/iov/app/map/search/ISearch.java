/*
 * Declares a search service with keyword suggestions, nearby point-of-interest search and in-city
 * point-of-interest search. Each request method returns a boolean, and its results are delivered
 * later to the listener set for that kind of search. destroy releases the service.
 */
package cn.obnotra.iov.app.map.search;

import cn.obnotra.iov.app.map.search.entity.PoiCityOption;
import cn.obnotra.iov.app.map.search.entity.PoiNearbyOption;
import cn.obnotra.iov.app.map.search.entity.PoiResult;
import cn.obnotra.iov.app.map.search.entity.SuggestionOption;
import cn.obnotra.iov.app.map.search.entity.SuggestionResult;

import java.util.List;

public interface ISearch
{
    void destroy();

    boolean requestSuggestion(SuggestionOption option);

    void setOnSuggestionSearchListener(OnSuggestionSearchListener listener);

    boolean requestNearbyPoi(PoiNearbyOption option);

    boolean requestInCityPoi(PoiCityOption option);

    void setOnPoiSearchListener(OnPoiSearchListener listener);

    interface OnSuggestionSearchListener
    {
        /**
         * BaiduSearch passes null here when the search fails or the SDK list is null.
         */
        void onSuggestionSearch(List<SuggestionResult> result);
    }

    interface OnPoiSearchListener
    {
        /**
         * BaiduSearch passes null on failure, or a filtered list that can be empty.
         */
        void onPoiSearch(List<PoiResult> result);
    }
}
