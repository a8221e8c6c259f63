package com.dornenex.juyixia.api.volley;

import org.json.JSONObject;

import java.util.LinkedHashMap;

/**
 * Request parameters in the order they were put. Sent as one JSON object; a null value is sent as
 * JSON null.
 */
public class JsonParams extends LinkedHashMap<String, String> {

    public String toJson() {
        return new JSONObject(this).toString();
    }
}
