/*
 * Request model for an invitation: who is invited, for which survey, and the chosen option ids
 * under each question id. Both constructors start their lists empty, so questions and options can
 * be appended directly without null checks.
 */
package com.dornenex.juyixia.model.param;

import java.util.ArrayList;
import java.util.List;

public class InvitePara {

    public String user_id;

    public String survey_id;

    public String name;
    
    public String phone;
    
    public String invite_type; //手机邀请为p  邮箱邀请为e
    
    public List<QuestionsEntity> questions;

    public static class QuestionsEntity {
        public String question_id;

        public List<OptionsEntity> options;

        public QuestionsEntity() {
            options = new ArrayList<InvitePara.QuestionsEntity.OptionsEntity>();
        }

        public static class OptionsEntity {
            public String option_id;

        }

    }

    public InvitePara() {
        questions = new ArrayList<InvitePara.QuestionsEntity>();
    }

}
