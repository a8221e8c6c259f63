/*
 * Hosts two pages of survey lists, created and joined, in a view pager, with a title bar whose
 * right button opens a survey popup and whose visible left text opens a filter popup. When the
 * tabs are built, the survey filter saved for the current user supplies the initial state value
 * for both pages. Choosing a filter saves it under the user id, switches to the page its initiator
 * value names, and refreshes that page with the new state value. A tab reselect, and the first
 * load, is forwarded to the current page if that page listens for reselects.
 */
package com.dornenex.juyixia.one.ui.main.hometab;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.dornenex.juyixia.BaseApplication;
import com.dornenex.juyixia.R;
import com.dornenex.juyixia.adapter.ViewPageFragmentAdapter;
import com.dornenex.juyixia.base.fragment.BaseViewPagerFragment;
import com.dornenex.juyixia.database.sp.OnePreference;
import com.dornenex.juyixia.database.sp.UserPreference;
import com.dornenex.juyixia.one.ui.main.OnTabReselectListener;
import com.dornenex.juyixia.one.ui.survey.PopupByFilterSurvey;
import com.dornenex.juyixia.one.ui.survey.tab.CreateSurveyFragment01;
import com.dornenex.juyixia.one.ui.survey.tab.TakeInSurveyFragment01;
import com.dornenex.juyixia.utils.Logger;
import com.dornenex.juyixia.widget.popup.SurveyPopup;

public class HomeSurveyFragment01 extends BaseViewPagerFragment {

    private static final String TAG = HomeSurveyFragment01.class.getSimpleName();

    private CreateSurveyFragment01 mStartFormMe;
    private TakeInSurveyFragment01 mTakePartIN;
    /**
     * Survey filter read from preferences in onSetupTabAdapter; it is null when none was saved for
     * this user.
     */
    private PopupByFilterSurvey.Filter filterSurvey;
    private Handler mHandler = new Handler();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitle();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void loadFirst() {
        // The first load goes through the same path as a tab reselect.
        onTabReselect();
    }

    private void findView(){
        // These tags must match the ones passed to addTab in onSetupTabAdapter, or the lookups
        // will not find the pages.
        mStartFormMe = (CreateSurveyFragment01) mTabsAdapter.getFragmentIn("create_survey");
        mTakePartIN = (TakeInSurveyFragment01) mTabsAdapter.getFragmentIn("takein_survey");
    }

    public void initTitle(){
        setTitle(getString(R.string.survey));
        setLeftVis(true);
        setRightVis(true);
        setRightBtn(R.drawable.ic_party_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupMenu(v);
            }
        });
        setLeftText("筛选", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Page 0 holds created surveys and page 1 holds joined ones, following the order
                // of addTab.
                if (mViewPager.getCurrentItem() == 0){
                    initPopupFilter(getActivity(),v, 0);
                }else {
                    initPopupFilter(getActivity(),v,1);
                }
            }
        });
    }

    //发起活动 弹窗
    protected void showPopupMenu(View view) {
        SurveyPopup popupMenu = new SurveyPopup(activity);
        popupMenu.showPopupWindow(view);
    }

    //筛选弹窗
    private void initPopupFilter(FragmentActivity activity, View v, final int pos) {
        // The pages are fetched again on every open, so the callback refreshes the instances the
        // adapter holds at that time.
        findView();
        final PopupByFilterSurvey  popupInfliter = new PopupByFilterSurvey(activity);
        popupInfliter.showPopupWindow(v);
        popupInfliter.setOnActivityClickListener(new PopupByFilterSurvey.OnActivityClickListener() {
            @Override
            public void onClick(View view, int initiatorCount, int stateCount, int mode) {
                Logger.i(TAG,"活动筛选: InitiatorCount --> "+initiatorCount+" StateCount --> "+stateCount);
                PopupByFilterSurvey.Filter filter = new PopupByFilterSurvey.Filter();
                filter.expenseMode = mode;
                filter.initiatorCount = initiatorCount;
                filter.stateCount = stateCount;

                // The filter is stored first, so tabs rebuilt later read this choice as their
                // initial state.
                OnePreference.getInstance(BaseApplication.context()).setPopupByMainSurveyFilter(UserPreference.getUserId(BaseApplication.context()), filter);
                // initiatorCount is also the page index: 0 selects and refreshes the created tab,
                // and any other value selects that index and refreshes the joined tab, e.g. 1
                // selects page 1.
                if (initiatorCount == 0){
                    mViewPager.setCurrentItem(initiatorCount);
                    mStartFormMe.refresh(stateCount);
                }else{
                    mViewPager.setCurrentItem(initiatorCount);
                    mTakePartIN.refresh(stateCount);
                }
            }
        });
    }

    @Override
    protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {
        // Tab titles come from the same string array the party screen uses.
        String[] title = getResources().getStringArray(R.array.party_state_viewpage_arrays);
        filterSurvey = OnePreference.getInstance(BaseApplication.context()).getPopupByMainSurveyFilter(UserPreference.getUserId(BaseApplication.context()));

        Bundle bundle = new Bundle();
        // Only the state value is passed here; with no saved filter it starts at 0, and both tabs
        // share this one bundle.
        if (filterSurvey != null){
            bundle.putInt("state",filterSurvey.stateCount);
        }else {
            bundle.putInt("state", 0);
        }
        adapter.addTab(title[0],"create_survey", CreateSurveyFragment01.class,bundle);
        adapter.addTab(title[1],"takein_survey", TakeInSurveyFragment01.class,bundle);
    }

    @Override
    protected void setScreenPageLimit() {
        // With two tabs, a limit of 2 keeps both pages alive while the other is shown.
        mViewPager.setOffscreenPageLimit(2);
    }

    public void onTabReselect() {
        try {
            int currentIndex = mViewPager.getCurrentItem();
            // The visible page is taken to be the child fragment at the list index that equals the
            // current pager index.
            Fragment currentFragment = getChildFragmentManager().getFragments().get(currentIndex);
            if (currentFragment != null && currentFragment instanceof OnTabReselectListener) {
                OnTabReselectListener listener = (OnTabReselectListener) currentFragment;
                listener.onTabReselect();
            }
        } catch (NullPointerException e) {

        }
    }
}
