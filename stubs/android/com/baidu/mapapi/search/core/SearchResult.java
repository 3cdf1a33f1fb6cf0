// Stand-in for the Baidu map SDK's SearchResult (com.baidu.mapapi.search.core), which is not served:
// the outcome of a search; the stand-in searches only ever give RESULT_NOT_FOUND.
package com.baidu.mapapi.search.core;

public class SearchResult {

    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND
    }

    public ERRORNO error = ERRORNO.RESULT_NOT_FOUND;
}
