package com.dornenex.juyixia.base.fragment;

import com.dornenex.juyixia.base.activity.BaseFragment;

/**
 * Fragment base for pages shown inside a ViewPager.
 */
public class BaseViewPagerFragment01 extends BaseFragment {
}
