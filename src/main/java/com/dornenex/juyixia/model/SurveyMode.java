/*
 * A survey model: name, owner, system flag, times and a question list that starts empty.
 */
package com.dornenex.juyixia.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SurveyMode implements Serializable {

    private static final long serialVersionUID = -7350087268055078309L;
    public long create_time;
    public String is_advice;
    public String id;
    public List<SurveyQuestion> questions = new ArrayList<SurveyQuestion>();
    public String model_name;
    public String user_id;
    private String question_count;
    private String depict;
    public long update_time;
    public String is_system;
}
