/*
 * Builds Volley requests against one configurable host and hands them to RequestManager. Each
 * helper turns a relative path into a full URL, wraps it in this request type with the same
 * JsonCallback as both success and error listener, and queues it with the given Context. POST
 * sends JSON in the body, while GET folds the parameters into the query string and sends an empty
 * body.
 */
package com.dornenex.juyixia.api.client;

import android.content.Context;

import com.android.volley.Response;
import com.dornenex.juyixia.api.http.RequestManager;
import com.dornenex.juyixia.api.http.request.BaseJsonRequest;
import com.dornenex.juyixia.api.volley.JsonCallback;
import com.dornenex.juyixia.api.volley.JsonParams;

public class OneClientV extends BaseJsonRequest {

    public OneClientV(int method, String url, JsonParams jsonParams,
                      Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonParams, listener, errorListener);
    }

    public OneClientV(int method, String url, String requestBody, Response.Listener<String> listener,
                      Response.ErrorListener errorListener) {
        super(method, url, requestBody, listener, errorListener);
    }

    /**
     * Plain concatenation with no separator: a host H and the path "/users" give H + "/users", so
     * paths must begin with a slash.
     */
    public static String getAbsoluteUrl(String relativeUrl) {
        return getHost() + relativeUrl;
    }

    /**
     * Reads the host from the juyixia.host system property and falls back to a local default when
     * the property is unset.
     */
    public static String getHost() {
        return System.getProperty("juyixia.host", "http://127.0.0.1:8080");
    }

    public static void post(String url, JsonParams jsonParams, JsonCallback callback, Context context) {
        RequestManager.addRequest(new OneClientV(Method.POST, getAbsoluteUrl(url),
                putBaseParams(jsonParams), callback, callback), context);
    }

    /**
     * Unlike the JsonParams overload, this sends the string body as given, without putBaseParams.
     */
    public static void post(String url, String jsonParams, JsonCallback callback, Context context) {
        RequestManager.addRequest(new OneClientV(Method.POST, getAbsoluteUrl(url),
                jsonParams, callback, callback), context);
    }

    public static void get(String url, JsonCallback callback, Context context) {
        get(url, null, callback, context);
    }

    public static void get(String url, JsonParams jsonParams, JsonCallback callback, Context context) {
        // With no parameters the URL is just host plus path, so no base parameters are appended
        // either.
        if (jsonParams == null) {
            url = getHost() + url;
        } else {
            url = getUrlWithQueryString(getHost() + url, putBaseParams(jsonParams));
        }
        RequestManager.addRequest(new OneClientV(Method.GET, url, "", callback, callback), context);
    }
}
