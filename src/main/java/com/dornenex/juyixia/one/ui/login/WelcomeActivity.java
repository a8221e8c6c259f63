/*
 * Welcome screen whose login and register buttons both open LoginAndRegisterActivity, differing
 * only in the boolean passed. It also declares a pager adapter that makes one WelcomeImageFragment
 * per Welcome entry.
 */
package com.dornenex.juyixia.one.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.dornenex.juyixia.R;
import com.dornenex.juyixia.base.activity.BaseNoToolbarActivity;
import com.dornenex.juyixia.model.Welcome;
import com.viewpagerindicator.LinePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * The logged-out hub: bt_login and bt_regster open LoginAndRegisterActivity.
 */
public class WelcomeActivity extends BaseNoToolbarActivity implements View.OnClickListener {

    private Handler handler = new Handler();

    private ViewPager mViewPager;

    private LinePageIndicator mWelcomeIndicator;

    private WelcomeAdapter mAdapter;

    private List<Welcome> mDataList = new ArrayList<>();

    private int mCurrentHomeItem = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        findViewById(R.id.bt_login).setOnClickListener(this);
        findViewById(R.id.bt_regster).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();

    }

    /**
     * Unlike PerfectUserInfoActivity.comeOnBaby, this leaves the calling screen open. A null
     * context is ignored.
     */
    public static void comeOnBaby(Context ctx) {
        if(ctx != null){
            ctx.startActivity(new Intent(ctx, WelcomeActivity.class));
        }
    }

    @Override
    public void onClick(View v) {
        // bt_login passes true and bt_regster passes false to the same entry point; this screen
        // stays open underneath.
        switch (v.getId()) {
            case R.id.bt_login:
                LoginAndRegisterActivity.comeOnBaby(true, this);
                break;
            case R.id.bt_regster:
                LoginAndRegisterActivity.comeOnBaby(false, this);
                break;
        }
    }

    /**
     * Pages are built from the list handed in. A null list gives zero pages and not an exception.
     */
    class WelcomeAdapter extends FragmentPagerAdapter {
        private List<Welcome> data;

        public WelcomeAdapter(FragmentManager fm, List<Welcome> data) {
            super(fm);
            this.data = data;
        }

        /**
         * 当数据改变时禁止pagerview使用缓存，使用instantiateItem重新请求数据
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }


        @Override
        public Fragment getItem(int position) {
            return WelcomeImageFragment.newInstance(data.get(position));
        }

        /**
         * 这里很有必要使用instantiateItem完成数据的配置工作
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter reuses a fragment already attached for this position and calls
            // getItem only the first time. Setting the Welcome here makes a reused fragment also
            // receive the current entry.
            WelcomeImageFragment welcome = (WelcomeImageFragment) super.instantiateItem(container, position);
            welcome.setWelcomeImage(data.get(position));
            return welcome;
        }

        @Override
        public int getCount() {
            return data != null ? data.size() : 0;
        }
    }
}
