/*
 * One answer option of a survey question, with its tally and percentage as ints and is_check
 * starting false.
 */
package com.dornenex.juyixia.model;

import java.io.Serializable;

public class SurveyOption implements Serializable {
    public static final long serialVersionUID = -7355915967467630484L;
    public int count; //计数
    public String index;
    public String option_name;
    public int percentage; //百分比
    public String user_id;
    public String id;
    public String question_id;
    public boolean is_check = false;

}
