/*
 * An empty fragment that adds nothing to BaseFragment.
 */
package com.dornenex.juyixia.one.ui.survey.adapter;

import com.dornenex.juyixia.base.activity.BaseFragment;

public class MyTakeinSurveyFragment extends BaseFragment {

}
