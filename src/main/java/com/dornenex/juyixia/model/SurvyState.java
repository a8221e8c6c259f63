package com.dornenex.juyixia.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 登录自己的需要调查的状态
 * 获取"需要调查的状态列表"
 * param ：
 * user_id
 * result：
 * <p/>
 * "id": "", //调查ID
 * "user_id": "", //创建者用户ID
 * "user_name":"", //创建者名字
 * "survey_name": "", //调查名称
 * "inviter_id":"", //参与者用户ID
 * "is_del": "", //0：默认值，创建者删除，1：创建者删除
 * "end_remind": "", //0:默认值，没有提醒，1:活动前两天分享回复事件类型
 * "is_advice": "", // 是否向好友推荐0:默认值，不推荐，1:推荐
 * "state":"", //0:默认值,草稿,1:调查中，没有提醒，2:还剩一天，提醒，3:终止，普通，4:终止，提醒
 * "inviter_count": "", //统计参与者
 * "create_time":1409641404, //活动创建时间
 * "update_time":1409641793, //活动修改时间
 * "end_time":1409707200 //活动结束时间
 * }
 * <p/>
 */
public class SurvyState implements Serializable {
    /**
     * Every field is a String, so numeric values such as create_time are read as their text and
     * need parsing before use.
     */
    public String create_time;
    public String end_remind;
    public String end_time;
    public String id;
    public String inviter_count;
    public String inviter_id;
    public String is_advice;
    public String is_del;
    public String state;
    public String survey_name;
    public String update_time;
    public String user_id;
    public String user_name;

    public SurvyState() {
    }

    /**
     * Returns null for null input and throws on malformed JSON.
     */
    public static ArrayList<SurvyState> parseSurveys(String json) {
        Type type = new TypeToken<ArrayList<SurvyState>>() {
        }.getType();
        Gson gson = new Gson();
        return gson.fromJson(json, type);
    }
}
