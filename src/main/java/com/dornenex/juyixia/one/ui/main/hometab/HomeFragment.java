/*
 * Home tab screen that shows the current city and opens the party and survey creation screens.
 * onViewCreated wires every clickable view through findView, then animates each hint banner in
 * when its preference flag is set. onResume and a successful city-picker result both reread the
 * stored city and write its name into the position label. onClick routes taps by view id: the city
 * label starts the picker for a result, the party and survey buttons open creation screens with a
 * "From" extra, and tapping a hint updates its preference flag before animating it out.
 */
package com.dornenex.juyixia.one.ui.main.hometab;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.dornenex.juyixia.R;
import com.dornenex.juyixia.base.activity.BaseFragment;
import com.dornenex.juyixia.database.sp.OnePreference;
import com.dornenex.juyixia.model.City;
import com.dornenex.juyixia.one.ui.map.CityListActivity;
import com.dornenex.juyixia.one.ui.party.LaunchedAParty;
import com.dornenex.juyixia.one.ui.survey.CreateSurveyActivity;
import com.dornenex.juyixia.one.ui.survey.UseSurveyTemActivity;

public class HomeFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Request code given to startActivityForResult for the city picker; onActivityResult matches
	 * it to know the stored city may have changed.
	 */
	public static final int RESULT_SELECT_CITY = 1;

	private TextView tv_postion;

	/**
	 * Cached copy of the city in preferences, reloaded on every resume and on each successful
	 * picker return; only its city_name is read here.
	 */
	private City currentCity;
	/**
	 * Hint banners looked up in findView; showView fades them in and closeView fades them out.
	 */
	private View tv_hint_party;
	private View tv_hint_survey;


	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// findView has to run before the preference checks, because showView animates the hint
		// fields it assigns.
		findView(view);


		if (OnePreference.getInstance(activity).isPartyHomeTitleShow()) {
			showView(tv_hint_party);
		}
		if (OnePreference.getInstance(activity).isSurveyHomeTitleShow()) {
			showView(tv_hint_survey);
		}

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		// The layout is inflated with no parent, so the container's layout params are not applied
		// to the root view.
		return inflater.inflate(R.layout.fragment_home, null);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reread on every resume so that a city changed on another screen is shown; getCity must
		// return a City here, because city_name is read directly.
		currentCity = OnePreference.getInstance(activity).getCity();
		tv_postion.setText(currentCity.city_name);
	}

	private void findView(View view) {
		tv_postion = (TextView) view.findViewById(R.id.tv_postion);
		tv_postion.setOnClickListener(this);
		tv_hint_survey = view.findViewById(R.id.tv_hint_survey);
		tv_hint_party = view.findViewById(R.id.tv_hint_party);
		tv_hint_survey.setOnClickListener(this);
		tv_hint_party.setOnClickListener(this);
		view.findViewById(R.id.mr_help_me).setOnClickListener(this);
		view.findViewById(R.id.mr_diy_party).setOnClickListener(this);
		view.findViewById(R.id.mr_survey_tem).setOnClickListener(this);
		view.findViewById(R.id.mr_pub_survey).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_postion://选择城市
				startActivityForResult(new Intent(activity, CityListActivity.class), RESULT_SELECT_CITY);
				break;
			case R.id.mr_help_me://Ta帮我聚
				createParty(LaunchedAParty.FROM_SYSTEM_RECOMMEND);
				break;
			case R.id.mr_diy_party://DIY聚
				createParty(LaunchedAParty.FROM_CUSTOM_PARTY);
				break;
			case R.id.tv_hint_party://点击空白按钮隐藏聚会备注
				// Updates the flag that onViewCreated checks before it shows this hint, then
				// animates the hint away.
				OnePreference.getInstance(activity).setPartyHomeTitleShow();
				closeView(v);
				break;
			case R.id.mr_pub_survey://发布调查
				createSurvey();
				break;
			case R.id.mr_survey_tem://用调查模板
				surveyTem();
				break;
			case R.id.tv_hint_survey://点击空白按钮隐藏调查备注
				OnePreference.getInstance(activity).setSurveyHomeTitleShow();
				closeView(v);
				break;
			default:
				break;
		}

	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK return refreshes the label, so a cancelled picker leaves it unchanged;
		// the returned Intent is not read, and the new city comes from preferences.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case RESULT_SELECT_CITY:
					currentCity = OnePreference.getInstance(activity).getCity();
					tv_postion.setText(currentCity.city_name);
					break;
				default:
					break;
			}
		}

	}

	/**
	 * view显示动画
	 */
	private void showView(final View v) {
		// Fades from 10% to full opacity while sliding in from one view-width to the left; for a
		// 300 px wide view the x offset runs from -300 to 0.
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
		TranslateAnimation translateAnimation = new TranslateAnimation(-v.getWidth(), 0, 0, 0);
		// AnimationSet(true) makes both child animations share one interpolator, and the set's
		// 1000 ms duration applies to both.
		AnimationSet closeAni = new AnimationSet(true);
		closeAni.setDuration(1000);
		closeAni.setFillAfter(true);
		closeAni.addAnimation(alphaAnimation);
		closeAni.addAnimation(translateAnimation);
		closeAni.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The animation is cleared and the view made VISIBLE at the end, so its final
				// state no longer depends on fillAfter.
				v.clearAnimation();
				v.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		v.startAnimation(closeAni);
	}

	/**
	 * view关闭动画
	 */
	private void closeView(final View v) {
		// Mirror of showView: fades to 10% and slides one width to the left over 1000 ms, then
		// onAnimationEnd sets GONE, which also removes the view from layout.
		AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.1f);
		TranslateAnimation translateAnimation = new TranslateAnimation(0, -v.getWidth(), 0, 0);
		AnimationSet closeAni = new AnimationSet(true);
		closeAni.setDuration(1000);
		closeAni.setFillAfter(true);
		closeAni.addAnimation(alphaAnimation);
		closeAni.addAnimation(translateAnimation);
		closeAni.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				v.clearAnimation();
				v.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		v.startAnimation(closeAni);
	}

	//用调查模板
	private void surveyTem() {
		Intent intent = new Intent(getActivity(), UseSurveyTemActivity.class);
		// This screen gets the string "quick" under "From", whereas createParty and createSurvey
		// put int values under the same key.
		intent.putExtra("From", "quick");
		startActivity(intent);
	}

	//发布聚会
	public void createParty(int from) {
		Intent intent = new Intent(getActivity(), LaunchedAParty.class);
		intent.putExtra("From", from);
		startActivity(intent);
	}

	//发布调查
	public void createSurvey() {
		Intent intent = new Intent(getActivity(), CreateSurveyActivity.class);
		intent.putExtra("From", CreateSurveyActivity.FROM_CREATE);
		startActivity(intent);

	}
}
