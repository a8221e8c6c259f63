/*
 * One contact entry with friend and registration flags, names, avatar and a pin value. It is built
 * in one of three ways: the full constructor, parseUser from a single JSON object, or parseUsers
 * from a JSON array string. Both parse methods fill fields by matching key names.
 */
package com.dornenex.juyixia.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public class Contacts implements Serializable {
    private static final long serialVersionUID = 4538338214330930588L;
    /**
     * No constructor sets it, so it stays false unless the JSON has this key or a caller sets it.
     */
    public boolean is_group = false;
    public String is_friend;
    public String id;
    public String phone;
    public String is_reg;
    public String link_name;
    public String head_img;
    public int is_top;
    public String user_id;
    public String num_belong;
    public String account;
    public String nick_name;
    public String header;
    public String em_name;

    public Contacts() {
    }

    /**
     * The head_pic argument is stored in head_img, and account stays null. The parameter order
     * differs from the field order, with is_top last.
     */
    public Contacts(String is_friend, String id, String phone, String is_reg, String link_name, String head_pic, String user_id,
                    String num_belong, String nick_name, String header, String em_name, int is_top) {
        this.is_friend = is_friend;
        this.id = id;
        this.phone = phone;
        this.is_reg = is_reg;
        this.link_name = link_name;
        this.head_img = head_pic;
        this.user_id = user_id;
        this.num_belong = num_belong;
        this.nick_name = nick_name;
        this.header = header;
        this.em_name = em_name;
        this.is_top = is_top;
    }


    public static Contacts parseUser(JSONObject content) {
        Contacts contacts = null;
        // A null object returns null instead of throwing.
        if (content != null) {
            Gson gson = new Gson();
            contacts = gson.fromJson(content.toString(), Contacts.class);
        }

        return contacts;
    }

    // 返回用户的List的数据
    public static ArrayList<Contacts> parseUsers(String content) {
        Type type = new TypeToken<ArrayList<Contacts>>() {
        }.getType();
        Gson gson = new Gson();
        // A null string returns null, not an empty list.
        return gson.fromJson(content, type);
    }

}
