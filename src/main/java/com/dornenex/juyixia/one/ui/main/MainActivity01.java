/*
 * Main screen with five bottom tabs, each bound to a fragment in mFragments that is shown inside
 * frame_content. onCreate sets the layout and lets ButterKnife fill viewTabs. init then builds the
 * tab views from the parallel icon and label arrays and creates the fragments, and selecting a tab
 * calls switchFragment, which shows that fragment and hides the others. onResume refreshes the
 * message badge from the chat manager's unread count, the back key goes to a double-click exit
 * helper, and the connectivity receiver and the application's main-screen flag are set on create
 * and undone on destroy.
 */
package com.dornenex.juyixia.one.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.easemob.chat.EMChatManager;
import com.dornenex.juyixia.BaseApplication;
import com.dornenex.juyixia.R;
import com.dornenex.juyixia.base.activity.BaseFragment;
import com.dornenex.juyixia.base.activity.BaseNoToolbarActivity;
import com.dornenex.juyixia.one.ui.main.hometab.HomeFragment;
import com.dornenex.juyixia.one.ui.main.hometab.HomeMessageFragment;
import com.dornenex.juyixia.one.ui.main.hometab.HomeMyInfoFragment;
import com.dornenex.juyixia.one.ui.main.hometab.HomePartyFragment01;
import com.dornenex.juyixia.one.ui.main.hometab.HomeSurveyFragment01;
import com.dornenex.juyixia.service.SyncContactService;
import com.dornenex.juyixia.utility.DoubleClickExitHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity：MainActivity
 */
public class MainActivity01 extends BaseNoToolbarActivity {


    /**
     * Each index equals its constant's ordinal, and the code uses both ordinal() and index to pick
     * from mFragments, so the declaration order must match the tab and fragment order.
     */
    enum Tabs {
        HOME("HOME", 0), PARTY("PARTY", 1), SURVEY("SURVEY", 2), MES("MES", 3), MINE("MINE", 4);
        public String name;
        public int    index;

        Tabs(final String name, final int index) {
            this.name = name;
            this.index = index;
        }
    }

    /**
     * Tab icons in tab order; this array needs at least as many entries as mTabs, since initTab
     * indexes both with the same counter.
     */
    private static final int[] mTabsId = {R.drawable.tab_main_home_selector, R.drawable.tab_main_party_selector, R.drawable.tab_main_survey_selector,
            R.drawable.tab_main_message_selector, R.drawable.tab_main_my_selector};

    /**
     * Tab labels; their count sets how many tabs initTab builds, and the tab at position i shows
     * fragment i.
     */
    private static final String[] mTabs = {"首页", "聚会", "调查", "消息", "我的"};

    @InjectView(R.id.view_tabs)
    TabLayout     viewTabs;
    private       DoubleClickExitHelper mDoubleClickExit;
    public static final String          KEY_ONNEWINTENT               = "onnewintent";
    /**
     * Holds the tab fragments in Tabs order; filled once in initFragments, so every switch reuses
     * the same instances.
     */
    private             List<BaseFragment> mFragments                = new ArrayList<>();
    /**
     * Set only for the message tab in initTab; onResume dereferences it, so initTab must run
     * first.
     */
    private             TextView           mMessageBadge;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main01);
        ButterKnife.inject(this);

        init();
        IntentFilter connectionFilter = new IntentFilter();
        connectionFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(connectionReceiver, connectionFilter);

        startContactSync();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Example: 3 unread messages show the badge with the text 3, while zero hides it and frees
        // its space.
        int messageCount = EMChatManager.getInstance().getUnreadMsgsCount();
        if (messageCount > 0) {
            mMessageBadge.setVisibility(View.VISIBLE);
            mMessageBadge.setText(messageCount + "");
        } else {
            mMessageBadge.setVisibility(View.GONE);
        }
    }

    private void startContactSync() {
        Intent syncIntent = new Intent(this, SyncContactService.class);
        startService(syncIntent);
    }

    private void initData() {
    }

    public void showNotice(final Context mContext) {

    }

    private BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
        }
    };

    private void initFragments() {
        mFragments.add(new HomeFragment());
        mFragments.add(new HomePartyFragment01());
        mFragments.add(new HomeSurveyFragment01());
        mFragments.add(new HomeMessageFragment());
        mFragments.add(new HomeMyInfoFragment());
        // 第一次进入
        BaseFragment firstFragment = mFragments.get(Tabs.HOME.ordinal());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Fragments the system restored from a saved state give way to the new ones the tabs switch.
        for (Fragment restored : getSupportFragmentManager().getFragments())
            transaction.remove(restored);
        // HOME is added here directly because the first tab is selected as soon as initTab adds
        // it, before the listener below exists, so no selection callback would show it.
        transaction.add(R.id.frame_content, firstFragment);
        // Commits even after state has been saved, so the change may be lost instead of an
        // exception being thrown.
        transaction.commitAllowingStateLoss();
        // loadFirst runs once per fragment, when it is first added: here for HOME, and in
        // switchFragment for the others.
        firstFragment.loadFirst();
        viewTabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(final TabLayout.Tab tab) {
                // Positions follow the order in which initTab added the tabs, so position n maps
                // to list index n.
                switch (tab.getPosition()) {
                    case 0:
                        switchFragment(mFragments.get(Tabs.HOME.index));
                        break;
                    case 1:
                        switchFragment(mFragments.get(Tabs.PARTY.index));
                        break;
                    case 2:
                        switchFragment(mFragments.get(Tabs.SURVEY.index));
                        break;
                    case 3:
                        switchFragment(mFragments.get(Tabs.MES.index));
                        break;
                    case 4:
                        switchFragment(mFragments.get(Tabs.MINE.index));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onTabUnselected(final TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(final TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        break;
                    case 1:
                        break;
                    case 2:
                        break;
                    case 3:
                        break;
                    case 4:
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Shows the given fragment and hides every other added one in a single transaction, so
     * fragments are kept rather than replaced. Example: the first switch from HOME to SURVEY adds
     * SURVEY, calls its loadFirst, shows it and hides HOME, while the other three are not added
     * yet and are skipped.
     */
    private void switchFragment(BaseFragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (BaseFragment baseFragment : mFragments) {
            // Compares by identity, so the argument must be one of the instances in mFragments or
            // nothing gets shown.
            if (baseFragment == fragment) {
                if (!fragment.isAdded()) {
                    transaction.add(R.id.frame_content, fragment);
                    fragment.loadFirst();
                }
                transaction.show(fragment);
            } else {
                if (baseFragment.isAdded()) {
                    transaction.hide(baseFragment);
                }
            }
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Runs initTab before initFragments, so the tabs and the badge exist when the listener is
     * attached and the first fragment is shown.
     */
    private void init() {
        MobclickAgent.onEvent(ctx, "home_homePage");
        ((BaseApplication) getApplication()).setIsMainActivityOpened(true);
        initTab();

        initFragments();

        initData();
        mDoubleClickExit = new DoubleClickExitHelper(this);
    }

    private void initTab() {
        ColorStateList tabTextColors = getResources().getColorStateList(R.color.tab_main_home_text_selector);
        for (int i = 0; i < mTabs.length; i++) {
            View tabView = View.inflate(this, R.layout.tab_main_item01, null);
            ImageView ivIcon = (ImageView) tabView.findViewById(R.id.iv_icon);
            ivIcon.setImageResource(mTabsId[i]);
            TextView tvTabs = (TextView) tabView.findViewById(R.id.tv_tab);
            tvTabs.setText(mTabs[i]);
            tvTabs.setTextColor(tabTextColors);
            if (i == Tabs.MES.ordinal())
                mMessageBadge = (TextView) tabView.findViewById(R.id.iv_index);
            TabLayout.Tab tab = viewTabs.newTab().setCustomView(tabView);
            viewTabs.addTab(tab);
        }
    }

    @Override
    public void onDestroy() {
        // Matches the registration in onCreate.
        unregisterReceiver(connectionReceiver);
        super.onDestroy();
        ((BaseApplication) getApplication()).setIsMainActivityOpened(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // For the back key the result comes only from the helper; other keys get the default
            // handling.
            return mDoubleClickExit.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
