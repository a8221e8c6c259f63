/*
 * Holds the app's single Volley request queue; init must run before any request is added or
 * cancelled, and BaseApplication.onCreate calls it.
 */
package com.dornenex.juyixia.api.http;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class RequestManager {

    private static RequestQueue mRequestQueue;

    public static void init(Context context) {
        mRequestQueue = Volley.newRequestQueue(context);
    }

    /**
     * The tag (usually the calling screen) lets cancelAll drop its requests later.
     */
    public static void addRequest(Request<?> request, Object tag) {
        // Without a tag the request stays untagged, and cancelAll cannot reach it.
        if (tag != null) {
            request.setTag(tag);
        }
        mRequestQueue.add(request);
    }

    public static void cancelAll(Object tag) {
        mRequestQueue.cancelAll(tag);
    }
}
