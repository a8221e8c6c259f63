/*
 * An activity type held as an id and a name behind getters and setters; parsePartyType builds a
 * list of them from a JSON array.
 */
package com.dornenex.juyixia.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class PartyType {
    private String id;
    private String type_name;
    public void setId(String id) {
        this.id = id;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getId() {
        return id;
    }

    public String getType_name() {
        return type_name;
    }

    public static ArrayList<PartyType> parsePartyType(String json) {
        Type type = new TypeToken<ArrayList<PartyType>>() {
        }.getType();
        Gson gson = new Gson();
        // Gson writes the private fields directly by reflection and never calls the setters.
        return gson.fromJson(json, type);
    }
}
