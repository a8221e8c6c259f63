/*
 * Survey chooser popup that acts as its own click handler. Tapping the background closes it; the
 * create option opens CreateSurveyActivity with extra "From" set to 1, and the template option
 * opens UseSurveyTemActivity, each then closing the popup. loadAnim returns null, so the base
 * class plays no opening animation.
 */
package com.dornenex.juyixia.widget.popup;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;

import com.dornenex.juyixia.R;
import com.dornenex.juyixia.one.ui.survey.CreateSurveyActivity;
import com.dornenex.juyixia.one.ui.survey.UseSurveyTemActivity;

public class SurveyPopup extends BasePopup implements View.OnClickListener {


    /**
     * Set by getView inside the superclass constructor; giving it an initializer would reset it to
     * null afterwards.
     */
    private View rootView;

    public SurveyPopup(Activity context) {
        super(context);
        // Safe to run here only because super(context) has already inflated rootView.
        findViews();
    }

    private void findViews() {
        rootView.findViewById(R.id.ll_create_survey).setOnClickListener(this);
        rootView.findViewById(R.id.ll_use_template).setOnClickListener(this);
        rootView.findViewById(R.id.root_layout).setOnClickListener(this);
    }

    public View getStartAnimViewGroup() {
        return rootView.findViewById(R.id.rl_popup_change_filter);
    }

    public View getView() {
        rootView = LayoutInflater.from(mct).inflate(
                R.layout.popup_by_choose_survey, null);
        return rootView;
    }

    public Animation loadAnim() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // Ids without a case, if any were wired, would be ignored.
        switch (v.getId()){
            case R.id.root_layout:
                dismiss();
                break;
            case R.id.ll_create_survey:
                Intent intent = new Intent(mct, CreateSurveyActivity.class);
                intent.putExtra("From", 1);
                mct.startActivity(intent);
                dismiss();
                break;
            case R.id.ll_use_template:
                mct.startActivity(new Intent(mct, UseSurveyTemActivity.class));
                dismiss();
                break;
        }
    }
}
