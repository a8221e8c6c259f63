/*
 * Shows a popup offering two ways to start creating a party, and closes it when the root area is
 * tapped. Each option opens LaunchedAParty with a "From" extra naming the mode that was picked,
 * then dismisses the popup. getView inflates the view tree and stores it in rootView, which
 * findViews and getStartAnimViewGroup use.
 */
package com.dornenex.juyixia.one.ui.party.popup;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;

import com.dornenex.juyixia.R;
import com.dornenex.juyixia.one.ui.party.LaunchedAParty;
import com.dornenex.juyixia.widget.popup.BasePopup;

public class PartyPopup extends BasePopup implements View.OnClickListener{

	/**
	 * Has no initializer, so a value assigned during the super constructor call is not reset
	 * afterwards; findViews in the constructor needs it to be set by then.
	 */
	private View rootView;

	public PartyPopup(Activity context) {
		super(context);
		findViews();
	}

	private void findViews() {
		rootView.findViewById(R.id.ll_create_diy).setOnClickListener(this);
		rootView.findViewById(R.id.ll_help_cus).setOnClickListener(this);
		rootView.findViewById(R.id.root_layout).setOnClickListener(this);
	}

	@Override
	public View getStartAnimViewGroup() {
		return rootView.findViewById(R.id.rl_popup_change_filter);
	}

	@Override
	public View getView() {
		rootView = LayoutInflater.from(getContext()).inflate(R.layout.popup_by_choose_party,null);
		return rootView;
	}

	@Override
	public Animation loadAnim() {
		return null;
	}

	@Override
	public void onClick(View v) {
		Intent i = null;
		switch (v.getId()) {
		// Tapping the root layout closes the popup without opening anything.
		case R.id.root_layout:
			dismiss();
			break;
		case R.id.ll_create_diy:
			// Both options open the same activity and differ only in the "From" extra.
			i = new Intent(mct,LaunchedAParty.class);
			i.putExtra("From", LaunchedAParty.FROM_CUSTOM_PARTY);
			mct.startActivity(i);
			dismiss();
			break;
		case R.id.ll_help_cus:
			i = new Intent(mct,LaunchedAParty.class);
			i.putExtra("From", LaunchedAParty.FROM_SYSTEM_RECOMMEND);
			mct.startActivity(i);
			dismiss();
			break;
		default:
			break;
		}
	}
}
