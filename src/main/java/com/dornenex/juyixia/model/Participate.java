/*
 * One participant in an activity, with identity, contact and status flags as strings plus a
 * sign-in time. parseParticipate maps a JSON array onto a list of these.
 */
package com.dornenex.juyixia.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 活动的参与人列表
 */
public class Participate implements Serializable {
    private static final long serialVersionUID = 1425834269682648578L;
    public String party_id;
    public String id;
    public String sex;
    public String is_sign;
    public String phone;
    public String third_name;
    public String nick_name;
    public String is_look;
    public String is_participate;
    public String link_name;
    public String head_pic;
    /**
     * Gson runs the implicit default constructor, so parsed entries without this key keep "0".
     */
    public String operate = "0";
    public String is_ok;
    public String link_id;

    public String is_invite;
    public String invite_id;
    public String invite_type;

    /**
     * A long, so it reads 0 when the key is absent.
     */
    public long sign_time;
    public String party_type;

    public static ArrayList<Participate> parseParticipate(String json) {

        Type type = new TypeToken<ArrayList<Participate>>() {
        }.getType();
        Gson gson = new Gson();
        return gson.fromJson(json, type);
    }
}
