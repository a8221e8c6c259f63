/*
 * Full detail of one survey: its questions, invitees, owner, state fields and create, update and
 * end times. parseSurvey takes a response's "data" object and lets Gson fill a Survey, nested
 * questions and options included.
 */
package com.dornenex.juyixia.model;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Survey implements Serializable {
    private static final long serialVersionUID = -7314965643043899654L;
    /**
     * This list and inviters start empty and stay empty when their keys are absent.
     */
    public List<SurveyQuestion> questions = new ArrayList<SurveyQuestion>();
    public long create_time;
    public String is_vote;
    public String state_remind;
    public String messageData;
    public long end_time;
    public String head_img;
    public String user_id;
    public String url;
    public String id;
    public String end_remind;
    public String depict;
    public String user_phone;
    public String is_advice;
    public String state;
    public String user_name;
    public String survey_name;
    public List<Inviters> inviters = new ArrayList<Inviters>();
    public long update_time;

    /**
     * An int, so it reads 0 when absent.
     */
    public int totle;

    public static Survey parseSurvey(JSONObject content) {
        Survey survey = null;
        try {
            // A missing or non-object "data" throws JSONException, caught so the method returns
            // null; content must be non-null.
            JSONObject surveyInfo = content.getJSONObject("data");
            Gson gson = new Gson();
            survey = gson.fromJson(surveyInfo.toString(), Survey.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return survey;
    }


}
