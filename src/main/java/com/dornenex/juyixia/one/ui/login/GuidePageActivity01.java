/*
 * Shows five tour layouts in a ViewPager, with a CirclePageIndicator tied to the pager. While the
 * user swipes toward the last page, the dots fade out. Only the last page wires its finish view.
 * Tapping it starts WelcomeActivity, stores the current version code as the last startup version
 * in OnePreference, and closes this activity.
 */
package com.dornenex.juyixia.one.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.dornenex.juyixia.R;
import com.dornenex.juyixia.base.activity.BaseNoToolbarActivity;
import com.dornenex.juyixia.database.sp.OnePreference;
import com.dornenex.juyixia.utils.Utils;
import com.viewpagerindicator.CirclePageIndicator;

public class GuidePageActivity01 extends BaseNoToolbarActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private ViewPager mViewPager;
    private CirclePageIndicator dots;

    /**
     * The array order is the page order. Its length drives getCount, the offscreen limit and the
     * last-page checks.
     */
    private static final int[] SCENE = new int[]{R.layout.tour_scene_1,
            R.layout.tour_scene_2, R.layout.tour_scene_3, R.layout.tour_scene_4,
            R.layout.tour_scene_5};

    //启动引导页
    public static void comeOnBaby(Context context) {
        // A null context starts nothing and fails silently.
        if (context != null) {
            Intent intent = new Intent(context, GuidePageActivity01.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_TRANSLUCENT_STATUS exists only from API 19, so older devices skip it. It is set
        // before setContentView.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }

        setContentView(R.layout.activity_guide_page_s);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPager.setAdapter(new TourPagerAdapter());
        // A limit equal to the page count keeps every page instantiated, so pages are not rebuilt
        // while swiping.
        mViewPager.setOffscreenPageLimit(SCENE.length);
        mViewPager.setOnPageChangeListener(this);

        dots = (CirclePageIndicator) findViewById(R.id.cp_dot_view);
        // The indicator is bound after the adapter is set, so it can read the page count.
        dots.setViewPager(mViewPager);
    }

    @Override
    public void onClick(View v) {
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // With five scenes, position is 3 while swiping between pages 3 and 4. As positionOffset
        // goes from 0 to 1, alpha goes from 1 to 0, so the dots vanish on the last page and return
        // when swiping back.
        if (position == SCENE.length - 2) {
            dots.setAlpha(1 - positionOffset);
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    class TourPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return SCENE.length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added, since that view is also the key object
            // it returned.
            container.removeView((View)object);
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // A page matches its key only when the key is the view itself.
            return view.equals(obj);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            LayoutInflater inflater = LayoutInflater.from(ctx);
            // The view is inflated without attaching it to the container, then added explicitly
            // below, because instantiateItem must add the page itself.
            View view = inflater.inflate(SCENE[position], container, false);
            // Only the last page's layout is searched for R.id.finish and given the listener.
            if (position == (SCENE.length - 1)) {
                view.findViewById(R.id.finish).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        WelcomeActivity.comeOnBaby(ctx);
                        OnePreference.getInstance(ctx).setLastStartupVersion(Integer.valueOf(Utils.getVersionCode()));
                        // Finishing removes the guide from the back stack, so pressing back from
                        // the welcome screen does not return here.
                        finish();
                    }
                });

            }
            container.addView(view);
            return view;
        }
    }
}
