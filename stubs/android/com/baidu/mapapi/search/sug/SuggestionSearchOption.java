// Stand-in for the Baidu map SDK's SuggestionSearchOption (com.baidu.mapapi.search.sug), which is
// not served: the city and keyword of a suggestion request, not kept, since no search is made.
package com.baidu.mapapi.search.sug;

public class SuggestionSearchOption {

    public SuggestionSearchOption city(String city) {
        return this;
    }

    public SuggestionSearchOption keyword(String keyword) {
        return this;
    }
}
