/*
 * A popup that lets the user choose an initiator filter and a state filter with two
 * SegmentControls. The constructor restores the last choices saved in OnePreference for the
 * current user id, falling back to index 0 for both. The OK button passes the selected indexes to
 * the registered OnActivityClickListener and then dismisses the popup.
 */
package com.dornenex.juyixia.one.ui.survey;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;

import com.dornenex.juyixia.BaseApplication;
import com.dornenex.juyixia.R;
import com.dornenex.juyixia.database.sp.OnePreference;
import com.dornenex.juyixia.database.sp.UserPreference;
import com.dornenex.juyixia.widget.popup.BasePopup;
import com.dornenex.juyixia.widget.segmentcontrol.SegmentControl;

public class PopupByFilterSurvey extends BasePopup {
    private SegmentControl mInitiator, mState;
    private View rootView;
    private OnActivityClickListener listener;

    /**
     * Only getView assigns rootView, so every rootView lookup in this constructor depends on
     * getView having run before it.
     */
    public PopupByFilterSurvey(Activity context) {
        super(context);
        setCancelPopupListener(rootView.findViewById(R.id.btn_hair_survey));
        mInitiator = (SegmentControl) rootView.findViewById(R.id.segment_control_initiator);
        mState = (SegmentControl) rootView.findViewById(R.id.segment_control_state);
        rootView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The expenseMode argument is always 0 here. setOnActivityClickListener must be
                // called before OK is pressed.
                listener.onClick(view, mInitiator.getSelectedIndex(),
                        mState.getSelectedIndex(), 0);
                dismiss();
            }
        });
        Filter filter = OnePreference.getInstance(mct).getPopupByMainSurveyFilter(UserPreference.getUserId(BaseApplication.context()));
        if (filter != null) {
            init(filter.initiatorCount, filter.stateCount, filter.expenseMode);
        } else {
            init(0, 0, 0);
        }
    }


    /**
     * initiatorCount and stateCount are used as segment indexes, so 0 selects the first segment of
     * each control.
     */
    public void init(int initiatorCount, int stateCount, int expenseMode) {
        mInitiator.setSelectedIndex(initiatorCount);
        mState.setSelectedIndex(stateCount);
    }


    @Override
    public View getStartAnimViewGroup() {
        return rootView.findViewById(R.id.rl_popup_change_filter);
    }

    @Override
    public View getView() {
        // Inflated with no parent; each call builds a new view and replaces rootView.
        rootView = LayoutInflater.from(this.getContext()).inflate(R.layout.popup_by_filter_survey, null);
        return rootView;
    }

    @Override
    public Animation loadAnim() {
        return getTranslateAnimation(500, -1000);
    }


    /**
     * The saved filter read back from OnePreference; the constructor passes its fields to init.
     */
    public static class Filter {
        public int initiatorCount;  // 发起者
        public int stateCount;
        public int expenseMode;
    }

    public interface OnActivityClickListener {
        void onClick(View view, int initiatorCount, int stateCount, int expenseMode);
    }

    public void setOnActivityClickListener(OnActivityClickListener listener) {
        this.listener = listener;
    }
}
