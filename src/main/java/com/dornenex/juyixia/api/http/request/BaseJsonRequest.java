/*
 * Volley request base that carries a JSON body, built from JsonParams or passed as a ready string.
 * It can add the stored token to parameters and turn parameters into a query string, and it
 * decodes the reply with the charset named in its headers.
 */
package com.dornenex.juyixia.api.http.request;

import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.dornenex.juyixia.BaseApplication;
import com.dornenex.juyixia.api.volley.JsonParams;
import com.dornenex.juyixia.database.sp.UserPreference;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Sends its body as one JSON object (UTF-8) and hands the raw reply text to the listener.
 */
public abstract class BaseJsonRequest extends Request<String> {

    /**
     * Posts are not idempotent, so a timed-out request is not sent a second time.
     */
    private static final int TIMEOUT_MS = 15000;

    private final Response.Listener<String> mListener;
    private final String mRequestBody;

    public BaseJsonRequest(int method, String url, JsonParams params,
                           Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // params must not be null; it is turned into JSON here, so later changes to the map do not
        // reach the body.
        this(method, url, params.toJson(), listener, errorListener);
    }

    public BaseJsonRequest(int method, String url, String requestBody,
                           Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
        mRequestBody = requestBody;
        // DefaultRetryPolicy with 0 retries: one attempt of up to 15 seconds.
        setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Adds the logged-in user's token unless the caller already put one.
     */
    protected static JsonParams putBaseParams(JsonParams params) {
        String token = UserPreference.getToken(BaseApplication.context());
        // An empty or missing stored token adds nothing, and a "token" the caller already put is
        // kept as it is.
        if (!TextUtils.isEmpty(token) && !params.containsKey("token")) {
            params.put("token", token);
        }
        return params;
    }

    protected static String getUrlWithQueryString(String url, JsonParams params) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        try {
            // A null body, as MultipartRequest passes, means no body is sent from here.
            return mRequestBody == null ? null : mRequestBody.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, and UTF-8 is used when the header
            // names none.
            String parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // An unsupported charset falls back to the platform default encoding.
            return Response.success(new String(response.data), HttpHeaderParser.parseCacheHeaders(response));
        }
    }

    @Override
    protected void deliverResponse(String response) {
        mListener.onResponse(response);
    }
}
