// Stand-in for the Baidu search SDK (not served): place suggestions from the places data, the caller's city first; answers arrive on the main looper.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.Place;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class SuggestionSearch {

    private static final int MAX = 10;

    private OnGetSuggestionResultListener mListener;

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        mListener = listener;
    }

    public boolean requestSuggestion(final SuggestionSearchOption option) {
        // Suggestions come from the bundled places data, where the real SDK asks Baidu's online
        // service; the stable sort puts places in the caller's city first, keeping file order
        // within each group.
        List<Place> found = Place.find(option.mKeyword);
        found.sort(Comparator.comparing(p -> !Place.sameCity(p.city, option.mCity)));
        List<SuggestionResult.SuggestionInfo> list = new ArrayList<>();
        for (Place p : found.subList(0, Math.min(MAX, found.size()))) {
            SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
            info.key = p.name;
            info.city = p.city;
            info.district = p.district;
            info.pt = p.location;
            list.add(info);
        }
        final SuggestionResult result = new SuggestionResult(list.isEmpty() ? null : list);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mListener != null) {
                mListener.onGetSuggestionResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        mListener = null;
    }
}
