/*
 * FragmentPagerAdapter that builds one Fragment per added tab from its class and arguments. It
 * keeps the pager and the tab strip in step as tabs are added, and records each live Fragment
 * under its tab's tag for getFragmentIn.
 */
package com.dornenex.juyixia.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.dornenex.juyixia.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pages of a ViewPager, one Fragment per tab of a PagerSlidingTabStrip; each tab has a tag to
 * find its Fragment again.
 */
public class ViewPageFragmentAdapter extends FragmentPagerAdapter {

    private final PagerSlidingTabStrip mPagerStrip;
    private final ViewPager mViewPager;
    private final List<TabInfo> mTabs = new ArrayList<>();
    /**
     * Filled only by instantiateItem, so a tag has no entry until its page has been created; a
     * repeated tag keeps the latest Fragment.
     */
    private final Map<String, Fragment> mFragments = new HashMap<>();

    public ViewPageFragmentAdapter(FragmentManager fm, PagerSlidingTabStrip pagerStrip, ViewPager pager) {
        super(fm);
        mPagerStrip = pagerStrip;
        mViewPager = pager;
        mViewPager.setAdapter(this);
        mPagerStrip.setViewPager(mViewPager);
    }

    public void addTab(String title, String tag, Class<?> clss, Bundle args) {
        mTabs.add(new TabInfo(title, tag, clss, args));
        // Both the pager and the strip are told, so the new page and its tab appear together.
        notifyDataSetChanged();
        mPagerStrip.notifyDataSetChanged();
    }

    public Fragment getFragmentIn(String tag) {
        return mFragments.get(tag);
    }

    @Override
    public int getCount() {
        return mTabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabs.get(position).title;
    }

    @Override
    public Fragment getItem(int position) {
        TabInfo info = mTabs.get(position);
        // FragmentPagerAdapter calls this only when its FragmentManager holds no Fragment for the
        // position; the Fragment is created by class name with the tab's arguments.
        return Fragment.instantiate(mViewPager.getContext(), info.clss.getName(), info.args);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may return a Fragment the FragmentManager restored rather than one from
        // getItem, so recording it here keeps the map on the Fragment actually shown.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        mFragments.put(mTabs.get(position).tag, fragment);
        return fragment;
    }

    private static class TabInfo {
        final String title;
        final String tag;
        final Class<?> clss;
        final Bundle args;

        TabInfo(String title, String tag, Class<?> clss, Bundle args) {
            this.title = title;
            this.tag = tag;
            this.clss = clss;
            this.args = args;
        }
    }
}
