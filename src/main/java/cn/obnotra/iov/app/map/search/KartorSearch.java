/*
 * Passes every ISearch call unchanged to a BaiduSearch created in its constructor. Callers then
 * depend only on the interface, while the backend is chosen in one place. Listeners, return values
 * and null result lists pass straight through.
 */
package cn.obnotra.iov.app.map.search;

import cn.obnotra.iov.app.map.search.entity.PoiCityOption;
import cn.obnotra.iov.app.map.search.entity.PoiNearbyOption;
import cn.obnotra.iov.app.map.search.entity.SuggestionOption;

public class KartorSearch implements ISearch
{
    private ISearch mSearch;

    public KartorSearch()
    {
        // The backend is fixed here, so changing the search provider only means changing this
        // line.
        mSearch = new BaiduSearch();
    }

    @Override
    public void destroy()
    {
        // Releases the delegate's SDK engines. This object cannot be used for searching
        // afterwards.
        mSearch.destroy();
    }

    @Override
    public boolean requestSuggestion(SuggestionOption option)
    {
        return mSearch.requestSuggestion(option);
    }

    @Override
    public void setOnSuggestionSearchListener(OnSuggestionSearchListener listener)
    {
        mSearch.setOnSuggestionSearchListener(listener);
    }

    @Override
    public boolean requestNearbyPoi(PoiNearbyOption option)
    {
        return mSearch.requestNearbyPoi(option);
    }

    @Override
    public boolean requestInCityPoi(PoiCityOption option)
    {
        return mSearch.requestInCityPoi(option);
    }

    @Override
    public void setOnPoiSearchListener(OnPoiSearchListener listener)
    {
        mSearch.setOnPoiSearchListener(listener);
    }
}
