/*
 * Implements the search interface on the Baidu map SDK, using one SuggestionSearch and one
 * PoiSearch created in the constructor and released by destroy. Each request method copies fields
 * from the app's option object into an SDK option and returns the SDK call's boolean. Results
 * arrive later through the listener installed by the matching setter, which converts SDK results
 * into the app's entity types. A failed search, or one whose SDK list is null, reaches the
 * listener as null rather than as an empty list.
 */
package cn.obnotra.iov.app.map.search;

import cn.obnotra.iov.app.map.entity.KartorMapLatLng;
import cn.obnotra.iov.app.map.search.entity.PoiCityOption;
import cn.obnotra.iov.app.map.search.entity.PoiNearbyOption;
import cn.obnotra.iov.app.map.search.entity.SuggestionOption;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;

import java.util.ArrayList;
import java.util.List;

public class BaiduSearch implements ISearch
{
    private SuggestionSearch mSuggestionSearch;
    private PoiSearch mPoiSearch;

    public BaiduSearch()
    {
        mSuggestionSearch = SuggestionSearch.newInstance();
        mPoiSearch = PoiSearch.newInstance();
    }

    @Override
    public void destroy()
    {
        // Releases both SDK engines. The fields are never recreated, so this object cannot be used
        // for searching afterwards.
        mSuggestionSearch.destroy();
        mPoiSearch.destroy();
    }

    @Override
    public boolean requestSuggestion(SuggestionOption option)
    {
        // Only city and keyword are passed on. Every other suggestion option keeps its SDK
        // default.
        SuggestionSearchOption mSuggestionSearchOption = new SuggestionSearchOption();
        mSuggestionSearchOption.city(option.getCity())
                .keyword(option.getKeyword());
        // The boolean tells whether the request was issued. The suggestions themselves come later
        // through the listener set in setOnSuggestionSearchListener.
        return mSuggestionSearch.requestSuggestion(mSuggestionSearchOption);
    }

    @Override
    public void setOnSuggestionSearchListener(final OnSuggestionSearchListener listener)
    {
        mSuggestionSearch.setOnGetSuggestionResultListener(
                new OnGetSuggestionResultListener()
                {
                    @Override
                    public void onGetSuggestionResult(SuggestionResult result)
                    {
                        // Both lists start as null. An error or a null suggestion list therefore
                        // gives the listener null, while a successful empty list gives an empty
                        // ArrayList.
                        List<SuggestionResult.SuggestionInfo> list = null;
                        List<cn.obnotra.iov.app.map.search.entity.SuggestionResult> resultList = null;
                        // The assignment to list runs only when there is no error, because &&
                        // stops at the first false operand.
                        if (result.error == SearchResult.ERRORNO.NO_ERROR
                                && (list = result.getAllSuggestions()) != null)
                        {
                            resultList = new ArrayList<>();
                            for (SuggestionResult.SuggestionInfo info : list)
                            {
                                cn.obnotra.iov.app.map.search.entity.SuggestionResult entity =
                                        new cn.obnotra.iov.app.map.search.entity.SuggestionResult();
                                // Only city, district and key are copied. Other SuggestionInfo
                                // fields are not carried over.
                                entity.setCity(info.city);
                                entity.setDistrict(info.district);
                                entity.setKey(info.key);
                                resultList.add(entity);
                            }
                        }
                        // A null listener is still installed on the SDK. Results are then
                        // converted and discarded.
                        if (listener != null)
                        {
                            listener.onSuggestionSearch(resultList);
                        }
                    }
                });
    }

    @Override
    public boolean requestNearbyPoi(PoiNearbyOption option)
    {
        PoiNearbySearchOption mPoiNearbySearchOption = new PoiNearbySearchOption();
        // option.getLocation() must not be null. Its lat and lng are copied into an SDK LatLng.
        mPoiNearbySearchOption.keyword(option.getKeyword())
                .location(new LatLng(option.getLocation().lat,
                        option.getLocation().lng))
                .pageCapacity(option.getPageCapacity())
                .pageNum(option.getPageNum())
                .radius(option.getRadius())
                .sortType(PoiSortType.distance_from_near_to_far);
        return mPoiSearch.searchNearby(mPoiNearbySearchOption);
    }

    @Override
    public boolean requestInCityPoi(PoiCityOption option)
    {
        PoiCitySearchOption mPoiCitySearchOption = new PoiCitySearchOption();
        // The in-city search sends no location or sort order, only city, keyword and paging.
        mPoiCitySearchOption.city(option.getCity())
                .keyword(option.getKeyword())
                .pageCapacity(option.getPageCapacity())
                .pageNum(option.getPageNum());
        return mPoiSearch.searchInCity(mPoiCitySearchOption);
    }

    @Override
    public void setOnPoiSearchListener(final OnPoiSearchListener listener)
    {
        mPoiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener()
        {
            @Override
            public void onGetPoiResult(PoiResult poiResult)
            {
                List<PoiInfo> list = null;
                List<cn.obnotra.iov.app.map.search.entity.PoiResult> resultList = null;
                // Same null rules as the suggestion listener: an error or a null POI list gives
                // null, and otherwise the list is built by filtering.
                if (poiResult.error == SearchResult.ERRORNO.NO_ERROR
                        && (list = poiResult.getAllPoi()) != null)
                {
                    resultList = new ArrayList<>();
                    for (PoiInfo info : list)
                    {
                        // Keeps only plain points, bus stations and subway stations that have a
                        // location. Entries of any other POITYPE, or with a null location, are
                        // dropped, so the list can be empty even when the SDK returned items.
                        if ((info.type == PoiInfo.POITYPE.POINT
                                || info.type == PoiInfo.POITYPE.BUS_STATION
                                || info.type == PoiInfo.POITYPE.SUBWAY_STATION)
                                && info.location != null)
                        {
                            cn.obnotra.iov.app.map.search.entity.PoiResult entity =
                                    new cn.obnotra.iov.app.map.search.entity.PoiResult();
                            entity.setAddress(info.address);
                            entity.setCity(info.city);
                            // Converts the SDK coordinate into the app's own latitude/longitude
                            // type.
                            entity.setLocation(new KartorMapLatLng(
                                    info.location.latitude,
                                    info.location.longitude));
                            entity.setName(info.name);
                            resultList.add(entity);
                        }

                    }
                }
                if (listener != null)
                {
                    listener.onPoiSearch(resultList);
                }
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult)
            {
            }
        });
    }
}
