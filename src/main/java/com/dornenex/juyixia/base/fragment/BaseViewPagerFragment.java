/*
 * Fragment base that inflates a tab strip and a pager and builds the adapter that binds them
 * through the child FragmentManager. It then lets the subclass add its pages and set the pager's
 * offscreen limit.
 */
package com.dornenex.juyixia.base.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dornenex.juyixia.R;
import com.dornenex.juyixia.adapter.ViewPageFragmentAdapter;
import com.dornenex.juyixia.base.activity.BaseFragment;
import com.dornenex.juyixia.widget.PagerSlidingTabStrip;

/**
 * A title bar over a tab strip and a pager; subclasses add their pages in onSetupTabAdapter.
 */
public abstract class BaseViewPagerFragment extends BaseFragment {

    protected ViewPager mViewPager;
    protected ViewPageFragmentAdapter mTabsAdapter;

    @Override
    protected int getResId() {
        return R.layout.base_viewpage_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PagerSlidingTabStrip tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.pager_tabstrip);
        mViewPager = (ViewPager) view.findViewById(R.id.pager);
        // The child manager makes the page Fragments belong to this fragment, so they are restored
        // with it.
        mTabsAdapter = new ViewPageFragmentAdapter(getChildFragmentManager(), tabStrip, mViewPager);
        onSetupTabAdapter(mTabsAdapter);
        // Runs after the tabs are added, so the limit applies to pages that already exist.
        setScreenPageLimit();
    }

    protected abstract void onSetupTabAdapter(ViewPageFragmentAdapter adapter);

    protected abstract void setScreenPageLimit();
}
