// Stand-in for the Baidu map SDK's PoiDetailResult (com.baidu.mapapi.search.poi), which is not
// served: the details of one place (never asked for by the app).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
