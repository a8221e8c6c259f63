/*
 * One survey question with its text, owning survey and model ids, times and a list of options.
 */
package com.dornenex.juyixia.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SurveyQuestion implements Serializable {

    public static final long serialVersionUID = 8625386744933449597L;
    public String model_id;
    public long update_time;
    public String survey_id;
    public long create_time;
    public String question_content;
    /**
     * Defaults to 1, which parsed entries without this key keep.
     */
    public int question_type = 1;
    public List<SurveyOption> options = new ArrayList<SurveyOption>();
    public String id;
}
