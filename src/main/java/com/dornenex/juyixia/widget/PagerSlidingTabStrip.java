/*
 * Builds a row of equal-width text tabs from a ViewPager's adapter and draws a sliding underline
 * below them. A page-change listener stores the position and offset from onPageScrolled for
 * onDraw, which moves the underline between the current tab and the next one, while onPageSelected
 * recolours the titles. setViewPager must be called before notifyDataSetChanged, which reads the
 * pager's adapter, and notifyDataSetChanged must be called again when the adapter's pages change.
 */
package com.dornenex.juyixia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornenex.juyixia.R;

/**
 * One tab per page of a ViewPager, titled with the page title; the current tab is coloured and
 * underlined, and a tap on a tab shows its page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * One TextView per page, child index equal to page position; onDraw and updateTabColors rely
     * on that.
     */
    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint();
    private final int mIndicatorHeight;
    private final int mSelectedColor;
    private final int mNormalColor;
    private ViewPager mPager;
    private int mCurrentPosition;
    private float mCurrentOffset;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Filling the viewport stretches the container to the strip's width, so the weighted tabs
        // share it.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // ViewGroups skip onDraw by default; without this the underline would never be drawn.
        setWillNotDraw(false);
        mTabsContainer = new LinearLayout(context);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mSelectedColor = getResources().getColor(R.color.main_theme_color);
        mNormalColor = getResources().getColor(R.color.main_text_color);
        mIndicatorPaint.setColor(mSelectedColor);
        // Underline thickness is 2 dp: 2 px at density 1, 6 px at density 3.
        mIndicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the left page of the pair on screen, and positionOffset the fraction
                // from 0 to 1 toward the next page.
                mCurrentPosition = position;
                mCurrentOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
                // Zero offset snaps the underline exactly onto the selected tab.
                mCurrentOffset = 0;
                updateTabColors();
                invalidate();
            }
        });
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        // Tabs are rebuilt from scratch, so old tabs and their click listeners are dropped.
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = mPager.getAdapter();
        // The pager needs an adapter by now, otherwise this throws NullPointerException.
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(position);
                }
            });
            // Zero width with weight 1 gives every tab the same width: four tabs in 1080 px get
            // 270 px each.
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // Syncs with the pager directly, since no scroll callback may have arrived yet.
        mCurrentPosition = mPager.getCurrentItem();
        updateTabColors();
        invalidate();
    }

    /**
     * Colours follow the pager's current item rather than mCurrentPosition, so during a drag they
     * change only once a page is selected.
     */
    private void updateTabColors() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            ((TextView) mTabsContainer.getChildAt(i)).setTextColor(i == mPager.getCurrentItem() ? mSelectedColor : mNormalColor);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing when there are no tabs yet or the position is past the last tab.
        if (mCurrentPosition >= mTabsContainer.getChildCount()) {
            return;
        }
        View tab = mTabsContainer.getChildAt(mCurrentPosition);
        float left = tab.getLeft();
        float right = tab.getRight();
        // With tab 0 at 0..270, tab 1 at 270..540 and offset 0.5, the underline spans 135..405.
        if (mCurrentOffset > 0 && mCurrentPosition + 1 < mTabsContainer.getChildCount()) {
            View next = mTabsContainer.getChildAt(mCurrentPosition + 1);
            left += mCurrentOffset * (next.getLeft() - left);
            right += mCurrentOffset * (next.getRight() - right);
        }
        // Drawn as a rectangle along the strip's bottom edge, mIndicatorHeight tall.
        canvas.drawRect(left, getHeight() - mIndicatorHeight, right, getHeight(), mIndicatorPaint);
    }
}
