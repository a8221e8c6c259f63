/*
 * A reusable survey template: name, description, question count and system flag, plus ids and
 * times, all as strings. parseTemplate maps a JSON array onto a list of these.
 */
package com.dornenex.juyixia.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class SurveyTemplate implements Serializable{
    private static final long serialVersionUID = -5338452159490436272L;
    public String model_des; //模板描述
    public String model_name; // 模板名字
    public String question_count; // 调查问题的个数
    public String is_system;  // 是否为系统模板
    public String id;
    public String user_id;
    public String update_time;
    public String create_time;


    /**
     * Sets only the four descriptive fields; ids and times stay null.
     */
    public SurveyTemplate(String model_des, String model_name, String question_count, String is_system) {
        this.model_des = model_des;
        this.model_name = model_name;
        this.question_count = question_count;
        this.is_system = is_system;
    }

    /**
     * Json转SurveyTemplate
     */
    public static ArrayList<SurveyTemplate> parseTemplate(String json) {
        Type type = new TypeToken<ArrayList<SurveyTemplate>>() {
        }.getType();
        Gson gson = new Gson();
        // With no no-argument constructor, Gson builds instances without running any constructor,
        // so unset fields stay null; null input yields null.
        return gson.fromJson(json, type);
    }
}
