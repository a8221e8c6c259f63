/*
 * Adapts Volley's string success and error listeners into typed hooks. onResponse trims the body,
 * parses it when it looks like JSON, and dispatches to the ok overload that matches the parsed
 * type, with a separate path for objects that carry an errors key. Network errors close the owning
 * BaseActivity's loading dialog and show a generic failure toast. The ok methods and onFinish are
 * overridable hooks whose defaults only log or toast.
 */
package com.dornenex.juyixia.api.volley;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dornenex.juyixia.R;
import com.dornenex.juyixia.base.activity.BaseActivity;
import com.dornenex.juyixia.model.ApiError;
import com.dornenex.juyixia.utils.Helper;
import com.dornenex.juyixia.utils.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonCallback implements Response.Listener<String>, Response.ErrorListener {
    private static final String TAG = JsonCallback.class.getSimpleName();

    public void fail(String content) {
        Helper.showToast(content);
    }

    public void ok(String str) {
        Logger.d(TAG, str);
    }

    private boolean hasErrorMsg = false;

    public void ok(JSONArray jsonArray) {
        if (jsonArray != null) {
            String content = jsonArray.toString();
            Logger.d(TAG, "JSONArray-->" + content);
        }
    }

    public void ok(JSONObject jsonObject) {
        if (jsonObject != null) {
            String content = jsonObject.toString();
            Logger.d(TAG, "JSONObject-->" + content);
        }
    }

    /**
     * onResponse only calls this with hasError true, and then the message from ApiError is
     * toasted. With false it does nothing.
     */
    public void ok(JSONObject jsonObject, boolean hasError) {
        if (hasError) {
            String error = ApiError.getErrorMessage(jsonObject);
            Helper.showToast(error);
        }
    }

    private int errorCode;

    private Context mContext;
    private JSONObject mMockObject;

    public JsonCallback(Context context) {
        mContext = context;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Only a BaseActivity context has a loading dialog to close; any other context just gets
        // the toast.
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).dismissLoading();
        }
        Helper.showToast(R.string.loading_failed);


    }

    public void onFinish() {

    }

    @Override
    public void onResponse(String data) {
        String response = data.trim();
        // Nothing is dispatched when the callback was built with a null Context.
        if (response != null && mContext != null) {
            try {
                // Only text that starts with { or [ after trimming is parsed; anything else, such
                // as a bare number, goes to ok(String).
                if (response.startsWith("{") || response.startsWith("[")) {
                    JSONTokener jsonParser = new JSONTokener(response);
                    Object obj = jsonParser.nextValue();
                    if (obj instanceof JSONObject) {
                        // A top-level errors key marks a failed call, so ok(object, true) runs and
                        // onFinish is skipped. For example {"errors":[...]} toasts the error,
                        // while {"id":1} reaches ok(JSONObject) and then onFinish.
                        if (((JSONObject) obj).has("errors")) {
                            hasErrorMsg = true;
                            ok((JSONObject)obj, true);
                        } else {

                            ok((JSONObject) obj);
                            //如果没有errors
                            onFinish();
                        }
                    } else if (obj instanceof JSONArray) {
                        // Arrays go to ok(JSONArray) and do not trigger onFinish.
                        ok((JSONArray) obj);
                    } else {
                        ok(response);
                    }
                } else {
                    ok(response);
                }
            } catch (JSONException e) {
                // Malformed JSON is printed and swallowed, so no hook runs for that response.
                e.printStackTrace();
            }

        }
    }
}
