/*
 * Shows ended parties in two tabs, ones the user created and ones they joined, each backed by its
 * own fragment in a pager. The intent extra "From" picks which tab opens first. Views are looked
 * up before the tabs are built because the adapter needs the strip and pager.
 */
package com.dornenex.juyixia.one.ui.party;

import android.os.Bundle;
import android.view.View;

import com.dornenex.juyixia.R;
import com.dornenex.juyixia.adapter.ViewPageFragmentAdapter;
import com.dornenex.juyixia.base.activity.SwipeBackActivity;
import com.dornenex.juyixia.one.ui.party.fragment.CreatePartyFragment01;
import com.dornenex.juyixia.one.ui.party.fragment.TakeInPartyFragment01;
import com.dornenex.juyixia.widget.NoScrollViewPager;
import com.dornenex.juyixia.widget.PagerSlidingTabStrip;

/**
 * 结束的 聚会 分为创建的和 参与的
 */
public class HasEndPartyActivity extends SwipeBackActivity {
    private PagerSlidingTabStrip mTabStrip;
    private NoScrollViewPager mViewPager;

    private ViewPageFragmentAdapter mTabsAdapter;
    private String From = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_viewpage_fragment);
        // Requires intent extras carrying "From"; with no extras this throws, and a missing key
        // leaves From null, which fails later at the equals check.
        From = getIntent().getExtras().getString("From");
        initData();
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
        // The string array must hold at least two titles, one for each tab added below.
        String[] title = getResources().getStringArray(R.array.party_state_viewpage_arrays);
        Bundle bundle = new Bundle();
        // One bundle is shared by both tabs, so each fragment receives FORM_END set to true.
        bundle.putBoolean("FORM_END", true);
        mTabsAdapter.addTab(title[0], "create_party_end", CreatePartyFragment01.class, bundle);
        mTabsAdapter.addTab(title[1], "takein_party_end", TakeInPartyFragment01.class, bundle);
        // With two tabs, a limit of 2 keeps both fragments alive while switching.
        mViewPager.setOffscreenPageLimit(2);
        // Only the exact value "is_create" opens the created tab at index 0; any other value opens
        // the joined tab at index 1.
        if(From.equals("is_create")){
            mViewPager.setCurrentItem(0);
        }else {
            mViewPager.setCurrentItem(1);
        }
    }

    /**
     * 将标题栏名称及监听事件添加
     */
    private void initBar() {
        setLeftVis(true);
        setRightVis(true);
        setLeftBtn(R.drawable.ic_theme_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitle("结束的聚会");
    }

    private void findViews() {
        mTabStrip = (PagerSlidingTabStrip) findViewById(R.id.pager_tabstrip);
        mViewPager = (NoScrollViewPager) findViewById(R.id.pager);
    }
}
