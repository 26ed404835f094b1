// Stand-in for the Baidu Map SDK's PoiDetailSearchResult (host: Baidu's search servers). The app only names the
// type in its listener; no such answer is ever given.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailSearchResult extends SearchResult {
}
