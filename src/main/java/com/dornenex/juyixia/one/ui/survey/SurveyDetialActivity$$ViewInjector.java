/*
 * Binds six views of SurveyDetialActivity's layout to its public fields, and clears them again.
 * inject looks up each id in source through the finder, which fails with the quoted field name if
 * a view is missing. It casts the two typed fields to their declared classes. reset nulls the same
 * six fields so the activity no longer holds the views. The fields must stay non-private because
 * they are assigned directly.
 */
package com.dornenex.juyixia.one.ui.survey;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dornenex.juyixia.R;
import com.dornenex.juyixia.widget.recyclerview.PullToZoomRecyclerViewEx;

public class SurveyDetialActivity$$ViewInjector<T extends SurveyDetialActivity> implements ButterKnife.Injector<T>
{
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.btn_launch_party, "field 'btnLaunchParty'");
        target.btnLaunchParty = view;
        view = finder.findRequiredView(source, R.id.survey_list, "field 'mRecyclerView'");
        // castView converts to the field's declared type, PullToZoomRecyclerViewEx, and names the
        // field if the view has another class.
        target.mRecyclerView = finder.castView(view, R.id.survey_list, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.ll_publish_party, "field 'rl_publish_party'");
        target.rl_publish_party = view;
        view = finder.findRequiredView(source, R.id.btn_end_survey, "field 'btn_end_survey'");
        target.btn_end_survey = view;
        view = finder.findRequiredView(source, R.id.ll_question_finish, "field 'll_question_finish'");
        target.ll_question_finish = view;
        view = finder.findRequiredView(source, R.id.btn_finish_qus, "field 'btn_finish_qus'");
        target.btn_finish_qus = finder.castView(view, R.id.btn_finish_qus, "field 'btn_finish_qus'");
    }

    @Override
    public void reset(T target) {
        target.btnLaunchParty = null;
        target.mRecyclerView = null;
        target.rl_publish_party = null;
        target.btn_end_survey = null;
        target.ll_question_finish = null;
        target.btn_finish_qus = null;
    }
}
