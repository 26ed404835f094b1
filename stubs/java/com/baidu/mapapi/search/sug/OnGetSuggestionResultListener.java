// Stand-in for the Baidu Map SDK's OnGetSuggestionResultListener (host: Baidu's search servers).
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {

    void onGetSuggestionResult(SuggestionResult suggestionResult);
}
