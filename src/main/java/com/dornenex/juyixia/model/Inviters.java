/*
 * One invited participant of a survey, with identity, contact and vote fields all kept as strings.
 * parseInviter maps a JSON array onto a list of these.
 */
package com.dornenex.juyixia.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 调查的参与人列表
 */
public class Inviters implements Serializable {


    public String user_id;
    public String sex;
    public String openid;
    public String invite_type;
    public String name;
    public String phone;
    public String is_del;
    public String is_vote;
    public String head_img;
    public String id;
    public String survey_id;


    /**
     * Json转Inviters
     */
    public static List<Inviters> parseInviter(String json) {
        // Parsed as an ArrayList but returned as a List; null input yields null.
        Type type = new TypeToken<ArrayList<Inviters>>() {
        }.getType();
        Gson gson = new Gson();
        return gson.fromJson(json, type);
    }
}
