/*
 * Data for one selectable city: names, pinyin spellings, a header and a hot value. parseCityList
 * maps a JSON array onto a list of these by field name.
 */
package com.dornenex.juyixia.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

//选择城市的模型
public class City implements Serializable {
    private static final long serialVersionUID = -8111046399251372227L;
    public String city_id;
    public String city_name;
    public String city_pinyin;
    public String short_name;
    public String short_pinyin;
    public String header;
    public int hot;
    /**
     * Neither constructor sets it, so it stays false unless the JSON has this key or a caller sets
     * it.
     */
    public boolean isSection = false;
    public City() {

    }

    public City(String city_id,
                String city_name,
                String city_pinyin,
                String short_name,
                String short_pinyin,
                String header, int hot) {
        this.city_id = city_id;
        this.city_name = city_name;
        this.city_pinyin = city_pinyin;
        this.short_name = short_name;
        this.short_pinyin = short_pinyin;
        this.header = header;
        this.hot = hot;
    }

    /**
     * Json转City
     */
    public static ArrayList<City> parseCityList(String json) {
        // 使用第三方的Gson从JSON字符串转自定义类型数组
        Type type = new TypeToken<ArrayList<City>>() {
        }.getType();
        Gson gson = new Gson();
        // Null JSON yields null; malformed JSON throws an unchecked JsonSyntaxException.
        return gson.fromJson(json, type);
    }
}
