// Stand-in for the Baidu Map SDK's PoiResult (host: Baidu's search servers): a POI search answer.
// The search servers are not available, so the list is null ("no result").
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {

    private List<PoiInfo> allPoi;

    PoiResult() {
    }

    public List<PoiInfo> getAllPoi() {
        return allPoi;
    }
}
