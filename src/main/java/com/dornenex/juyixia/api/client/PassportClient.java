package com.dornenex.juyixia.api.client;

import android.content.Context;

import com.dornenex.juyixia.api.volley.JsonCallback;
import com.dornenex.juyixia.api.volley.JsonParams;

/**
 * The account endpoints go to the same host and in the same form as every other request.
 */
public class PassportClient {

    public static void post(String url, JsonParams params, Context context, JsonCallback callback) {
        OneClientV.post(url, params, callback, context);
    }
}
