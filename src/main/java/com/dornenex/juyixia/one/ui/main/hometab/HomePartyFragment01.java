/*
 * Hosts two pages of party lists, created and joined, in a view pager, with a title bar whose
 * right button opens a popup for starting a party and whose left text opens a filter popup. When
 * the tabs are built, the filter saved for the current user is read and given to both pages as
 * their initial state and pay values. Choosing a filter saves it under the user id, switches to
 * the page its initiator value names, and asks that page to refresh with the new state and pay
 * values. A tab reselect, and the first load, is forwarded to the current page if that page
 * listens for reselects.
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
import com.dornenex.juyixia.one.ui.party.fragment.CreatePartyFragment01;
import com.dornenex.juyixia.one.ui.party.fragment.TakeInPartyFragment01;
import com.dornenex.juyixia.one.ui.party.popup.PartyPopup;
import com.dornenex.juyixia.utils.Logger;
import com.dornenex.juyixia.widget.popup.PopupByFilterParty;

public class HomePartyFragment01 extends BaseViewPagerFragment {

    private static final String TAG = HomePartyFragment01.class.getSimpleName();

    private CreatePartyFragment01 mStartFormMe;
    private TakeInPartyFragment01 mTakePartIN;
    /**
     * Filter read from preferences when the tabs are set up; it is null when the user has never
     * saved one.
     */
    private PopupByFilterParty.Filter filterParty;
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
        // The first load reuses the reselect path, so the visible page gets the same trigger as a
        // tab reselect.
        onTabReselect();
    }

    public void initTitle(){
        setTitle(getString(R.string.party));
        setLeftVis(false);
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
                // Page 0 is the created-parties tab and page 1 is the joined tab, matching the
                // order in which the tabs are added.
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
        PartyPopup popupMenu = new PartyPopup(activity);
        popupMenu.showPopupWindow(view);
    }

    private void findView(){
        // Fragments are looked up by the tags given to addTab, so these names must match the ones
        // in onSetupTabAdapter.
        mStartFormMe = (CreatePartyFragment01) mTabsAdapter.getFragmentIn("party_create");
        mTakePartIN = (TakeInPartyFragment01) mTabsAdapter.getFragmentIn("party_takein");
    }

    //筛选弹窗
    private void initPopupFilter(FragmentActivity activity, View v, final int pos) {
        // The pages are looked up on each open, so the callback below acts on the page instances
        // the adapter currently holds.
        findView();
        final PopupByFilterParty  popupInfliter = new PopupByFilterParty(activity);
        popupInfliter.showPopupWindow(v);
        popupInfliter.setOnActivityClickListener(new PopupByFilterParty.OnActivityClickListener() {
            @Override
            public void onClick(View view, int initiatorCount, int stateCount, int payCount, int mode) {
                Logger.i(TAG,"活动筛选: InitiatorCount --> "+initiatorCount+" StateCount --> "+stateCount);
                PopupByFilterParty.Filter filter = new PopupByFilterParty.Filter();
                filter.expenseMode = mode;
                filter.initiatorCount = initiatorCount;
                filter.stateCount = stateCount;
                filter.payCount = payCount;

                // The filter is saved before the page switch, so a later rebuild of the tabs
                // starts from this filter.
                OnePreference.getInstance(BaseApplication.context()).setPopupByMainPartyFilter(UserPreference.getUserId(BaseApplication.context()), filter);
                // initiatorCount doubles as the page index: 0 shows and refreshes the created tab,
                // and any other value selects that page index and refreshes the joined tab, e.g. 1
                // selects page 1.
                if (initiatorCount == 0){
                   mViewPager.setCurrentItem(initiatorCount);
                   mStartFormMe.refresh(stateCount, payCount);
               }else{
                    mViewPager.setCurrentItem(initiatorCount);
                    mTakePartIN.refresh(stateCount,payCount);
               }
            }
        });
    }

    @Override
    protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {
        String[] title = getResources().getStringArray(R.array.party_state_viewpage_arrays);
        filterParty = OnePreference.getInstance(BaseApplication.context()).getPopupByMainPartyFilter(UserPreference.getUserId(BaseApplication.context()));

        Bundle bundle = new Bundle();
        // Both tabs get the same bundle; with no saved filter, state and pay both start at 0.
        if (filterParty != null){
            bundle.putInt("state",filterParty.stateCount);
            bundle.putInt("pay", filterParty.payCount);
        }else {
            bundle.putInt("state", 0);
            bundle.putInt("pay",0);
        }
        // Tab order fixes the page indexes: title[0] with tag party_create is page 0, and title[1]
        // with party_takein is page 1.
        adapter.addTab(title[0], "party_create", CreatePartyFragment01.class, bundle);
        adapter.addTab(title[1], "party_takein", TakeInPartyFragment01.class, bundle);
    }

    @Override
    protected void setScreenPageLimit() {
        // A limit of 2 covers both pages, so neither page is torn down while the other is shown.
        mViewPager.setOffscreenPageLimit(2);
    }

    public void onTabReselect() {
        try {
            int currentIndex = mViewPager.getCurrentItem();
            // The child fragment at the same list index as the current page is taken to be the
            // visible page.
            Fragment currentFragment = getChildFragmentManager().getFragments().get(currentIndex);
            if (currentFragment != null && currentFragment instanceof OnTabReselectListener) {
                OnTabReselectListener listener = (OnTabReselectListener) currentFragment;
                listener.onTabReselect();
            }
        } catch (NullPointerException e) {

        }
    }
}
