/*
 * Names one contact group with its id, creation time and owner user_id; parseList turns a JSON
 * array into a list of them.
 */
package com.dornenex.juyixia.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class ContactGroupInfo implements Serializable {

    public String name;
    public String id;
    public String ctime;
    public String user_id;


    public static ArrayList<ContactGroupInfo> parseList(String content) {
        Type type = new TypeToken<ArrayList<ContactGroupInfo>>() {
        }.getType();
        Gson gson = new Gson();
        // Null input gives null rather than an empty list, so callers must check.
        return gson.fromJson(content, type);
    }

}
