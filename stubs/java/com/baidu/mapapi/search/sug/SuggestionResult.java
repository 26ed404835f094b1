// Stand-in for the Baidu Map SDK's SuggestionResult (host: Baidu's search servers): a suggestion
// answer. The search servers are not available, so the list is null ("no result").
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class SuggestionResult extends SearchResult {

    public static class SuggestionInfo {

        private String key;
        private LatLng pt;

        public String getKey() {
            return key;
        }

        public LatLng getPt() {
            return pt;
        }
    }

    private List<SuggestionInfo> allSuggestions;

    SuggestionResult() {
    }

    public List<SuggestionInfo> getAllSuggestions() {
        return allSuggestions;
    }
}
