/*
 * Summary row for one activity: owner, theme, status, payment type, participant count and times,
 * all as strings. parsePartys maps a JSON array onto a list of these.
 */
package com.dornenex.juyixia.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class PartyState implements Serializable {
    public String user_id;
    public String e_time;
    public String participate_num;
    public String status;
    public String user_name;
    public String payment_type;
    public String id;
    public String c_time;
    public String party_theme;

    public static ArrayList<PartyState> parsePartys(String json) {
        Type type = new TypeToken<ArrayList<PartyState>>() {
        }.getType();
        Gson gson = new Gson();
        // Null input gives null rather than an empty list.
        return gson.fromJson(json, type);
    }

}
