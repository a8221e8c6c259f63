/*
 * Pairs a list of suggestion entries with the search text they were produced for, both supplied at
 * construction.
 */
package com.dornenex.juyixia.model.event;

import com.baidu.mapapi.search.sug.SuggestionResult;

import java.util.List;

public class SugesstionListData {
    public List<SuggestionResult.SuggestionInfo> mSuggestion;
    public String searchText;
    public SugesstionListData(List<SuggestionResult.SuggestionInfo> suggestion,String text) {
        super();
        mSuggestion = suggestion;
        searchText = text;
    }
    
}
