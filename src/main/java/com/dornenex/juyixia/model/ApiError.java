package com.dornenex.juyixia.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One entry of a reply's "errors" array: {"errors":[{"code":610,"message":"..."}]}.
 */
public class ApiError {
    public int code;
    public String message;

    /**
     * Returns null when the reply has no (or an empty) "errors" array.
     */
    public static ArrayList<ApiError> parseErrors(JSONObject result) {
        JSONArray errors = result.optJSONArray("errors");
        if (errors == null || errors.length() == 0) {
            return null;
        }
        return new Gson().fromJson(errors.toString(), new TypeToken<ArrayList<ApiError>>() {
        }.getType());
    }

    public static String getErrorMessage(JSONObject result) {
        ArrayList<ApiError> errors = parseErrors(result);
        return errors == null ? null : errors.get(0).message;
    }
}
