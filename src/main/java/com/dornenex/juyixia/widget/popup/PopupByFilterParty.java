/*
 * Filter popup with three segmented controls. On creation it restores the selections saved in
 * OnePreference for the current user id, or index 0 for each control when nothing is saved.
 * Tapping OK reports the three selected indices to the registered listener and closes the popup;
 * the party button only closes it.
 */
package com.dornenex.juyixia.widget.popup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;

import com.dornenex.juyixia.BaseApplication;
import com.dornenex.juyixia.R;
import com.dornenex.juyixia.database.sp.OnePreference;
import com.dornenex.juyixia.database.sp.UserPreference;
import com.dornenex.juyixia.widget.segmentcontrol.SegmentControl;

public class PopupByFilterParty extends BasePopup {

	private OnActivityClickListener listener;
	private SegmentControl mInitiator;
	private SegmentControl mState;
	private SegmentControl mPay;
	/**
	 * Assigned by getView during the superclass constructor; it must not get a field initializer,
	 * which would run afterwards and reset it to null.
	 */
	private View rootView;

	public PopupByFilterParty(Activity context) {
		super(context);
		// rootView is already inflated here because super(context) called getView.
		setCancelPopupListener(rootView.findViewById(R.id.btn_hair_party));
		mInitiator = (SegmentControl) rootView
				.findViewById(R.id.segment_control_initiator);
		mState = (SegmentControl) rootView
				.findViewById(R.id.segment_control_state);
		mPay = (SegmentControl) rootView
				.findViewById(R.id.segment_control_pay);
		rootView.findViewById(R.id.btn_ok).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						// No null check: setOnActivityClickListener must have been called before
						// OK is tapped. The mode argument is always 0.
						listener.onClick(v, mInitiator
								.getSelectedIndex(), mState
								.getSelectedIndex(), mPay
								.getSelectedIndex(), 0);
						dismiss();
					}
				});
		Filter filter = OnePreference.getInstance(mct).getPopupByMainPartyFilter(UserPreference.getUserId(BaseApplication.context()));
		if(filter!=null){
			init(filter.initiatorCount,filter.stateCount,filter.payCount,filter.expenseMode);
		}else{
			init(0,0,0,0);
		}
	}

	/**
	 * Sets each control's selected index; the mode argument is not applied to any control.
	 */
	public void init(int initiator,int state,int pay,int mode){
		mInitiator.setSelectedIndex(initiator);
		mState.setSelectedIndex(state);
		mPay.setSelectedIndex(pay);
	}

	public View getStartAnimViewGroup() {
		return rootView.findViewById(R.id.rl_popup_change_filter);
	}

	public View getView() {
		rootView = LayoutInflater.from(mct).inflate(
				R.layout.popup_by_filter_party, null);
		return rootView;
	}

	public Animation loadAnim() {
		// Slides the start view down from 1000 pixels above over 500 ms.
		return getTranslateAnimation(500, -1000);
	}

	public void setOnActivityClickListener(OnActivityClickListener listener) {
		this.listener = listener;
	}

	public static abstract interface OnActivityClickListener {

		abstract void onClick(View view, int initiator, int state, int pay, int mode) ;
	}

	/**
	 * Saved selection indices for the filter controls, read back per user.
	 */
	public static class Filter{
		public int initiatorCount;
		public int stateCount;
		public int payCount;
		public int expenseMode;
	}
}
