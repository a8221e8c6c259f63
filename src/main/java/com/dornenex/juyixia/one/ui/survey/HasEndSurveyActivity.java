/*
 * Shows ended surveys on two tabs, surveys created and surveys joined, each a fragment that
 * receives FORM_END set to true. The "From" extra chooses the tab that opens first.
 */
package com.dornenex.juyixia.one.ui.survey;

import android.os.Bundle;
import android.view.View;

import com.dornenex.juyixia.R;
import com.dornenex.juyixia.adapter.ViewPageFragmentAdapter;
import com.dornenex.juyixia.base.activity.SwipeBackActivity;
import com.dornenex.juyixia.one.ui.survey.tab.CreateSurveyFragment01;
import com.dornenex.juyixia.one.ui.survey.tab.TakeInSurveyFragment01;
import com.dornenex.juyixia.widget.NoScrollViewPager;
import com.dornenex.juyixia.widget.PagerSlidingTabStrip;

/**
 * 结束的调查
 */
public class HasEndSurveyActivity extends SwipeBackActivity {

    private String From = "";
    private NoScrollViewPager mViewPager;
    private ViewPageFragmentAdapter mTabsAdapter;
    private PagerSlidingTabStrip mTabStrip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_viewpage_fragment);
        // Read before initView, which picks the opening tab from it. Any value other than
        // "is_create" opens the second tab.
        From = getIntent().getExtras().getString("From");
        initData();
        // Must run before init, since initView hands mTabStrip and mViewPager to the tab adapter.
        findViews();
        init();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private void initData() {
    }

    private void init() {
        initBar();
        initView();
    }

    private void initView() {
        mTabsAdapter = new ViewPageFragmentAdapter(getSupportFragmentManager(), mTabStrip, mViewPager);
        String[] title = getResources().getStringArray(R.array.party_state_viewpage_arrays);
        Bundle bundle = new Bundle();
        // One bundle is shared by both tabs and marks their lists as ended surveys.
        bundle.putBoolean("FORM_END", true);
        mTabsAdapter.addTab(title[0], "create_survey_end", CreateSurveyFragment01.class, bundle);
        mTabsAdapter.addTab(title[1], "takein_survey_end", TakeInSurveyFragment01.class, bundle);
        // With only two tabs, a limit of 2 keeps both fragments alive while switching between
        // them.
        mViewPager.setOffscreenPageLimit(2);
        if (From.equals("is_create")) {
            mViewPager.setCurrentItem(0);
        } else {
            mViewPager.setCurrentItem(1);
        }
    }

    private void initBar() {
        setLeftVis(true);
        setRightVis(true);
        setLeftBtn(R.drawable.ic_theme_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitle("结束的调查");
    }

    private void findViews() {
        mTabStrip = (PagerSlidingTabStrip) findViewById(R.id.pager_tabstrip);
        mViewPager = (NoScrollViewPager) findViewById(R.id.pager);
    }


}
