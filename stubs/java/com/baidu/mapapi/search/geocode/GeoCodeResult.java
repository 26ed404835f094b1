// Stand-in for the Baidu Map SDK's GeoCodeResult (host: Baidu's geocoding servers). Only the type
// is named by OnGetGeoCoderResultListener; no forward geocoding is offered.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
