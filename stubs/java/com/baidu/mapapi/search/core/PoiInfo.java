// Stand-in for the Baidu Map SDK's PoiInfo (host: Baidu's search servers): one place in a POI search
// answer. The app only iterates over them.
package com.baidu.mapapi.search.core;

public class PoiInfo {
}
