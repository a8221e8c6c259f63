/*
 * One friend record with both sides' phone numbers and ids, a nickname, avatar, message content
 * and a validation flag. parseNesFriend maps a JSON array to a list.
 */
package com.dornenex.juyixia.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class NesFriend implements Serializable {
    private static final long serialVersionUID = 6055151805324538505L;
    public String user_phone;
    public String nickname;
    public String friend_validate;
    public String friend_id;
    public String content;
    public String id;
    public String head_img;
    public String friend_phone;
    public String user_id;


    public static ArrayList<NesFriend> parseNesFriend(String json) {
        Type type = new TypeToken<ArrayList<NesFriend>>() {
        }.getType();
        Gson gson = new Gson();
        // Null input yields null; malformed JSON throws an unchecked exception.
        return gson.fromJson(json, type);
    }
}
