/*
 * Full detail of one activity: times, owner, text and status fields, the Active items it bundles,
 * its participants and one BaiChiHuo entry. parsePartyDetial takes the "data" object of a response
 * and lets Gson fill a Party, nested lists and objects included.
 */
package com.dornenex.juyixia.model;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// 活动的model 类
public class Party implements Serializable {
    private static final long serialVersionUID = -5751229820156253984L;
    /**
     * This list and participate start empty and stay empty when their keys are missing, since Gson
     * uses the implicit default constructor.
     */
    public List<Active> activeEntity = new ArrayList<Active>();
    public String s_time;
    public String e_time;
    public String id;
    public String user_id;
    public String recommend;   // 是否推荐
    public String introduce;     // 活动的介绍
    public String nickname;    // 昵称
    public String head_img;    // 用户头像
    public String content;    // 活动内容
    public String url;     // 图片路径
    public String c_time;
    public String party_theme;
    public List<Participate> participate = new ArrayList<Participate>();
    /**
     * Uses the same entry shape as BaiChiHuo's own records.
     */
    public BaiChiHuo.BaiChiHuoEntity baichihuo;
    public String backGround;
    public String status;// 活动的状态
    public String payment_type;
    public String link_phone;
    public String action_type;
    public String is_over;//1:活动还没开始，2:正在进行中，3:活动已经结束
    public String remind_type;


    public static Party parsePartyDetial(JSONObject content) {
        Party partyDetial = null;
        try {
            // A missing or non-object "data" throws JSONException, which is caught so the method
            // returns null; content itself must be non-null.
            JSONObject activityInfo = content.getJSONObject("data");
            Gson gson = new Gson();
            partyDetial = gson.fromJson(activityInfo.toString(), Party.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return partyDetial;
    }
}
