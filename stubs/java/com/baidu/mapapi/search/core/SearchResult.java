// Stand-in for the Baidu Map SDK's SearchResult (host: Baidu's search servers): the outcome every
// search answer carries.
package com.baidu.mapapi.search.core;

public class SearchResult {

    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND
    }

    public ERRORNO error = ERRORNO.RESULT_NOT_FOUND;

    public SearchResult() {
    }
}
