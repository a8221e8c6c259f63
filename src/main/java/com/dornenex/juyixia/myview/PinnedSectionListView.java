/*
 * Draws a copy of the nearest pinned-type row at or above the first visible row over the top of
 * the list, after the normal children. dispatchDraw finds that row through isPinned, builds and
 * caches its view by position, and moves it up as the next pinned row reaches it; layoutChildren
 * drops the cache so each new layout rebuilds it. The adapter, or the one a HeaderViewListAdapter
 * wraps, must implement PinnedSectionListAdapter for any row to pin.
 */
package com.dornenex.juyixia.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that keeps the row of the current section drawn at its top; the next section's row
 * pushes it away.
 */
public class PinnedSectionListView extends ListView {

    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    private final GradientDrawable mShadowDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
            new int[]{0x40000000, 0x00000000});
    private final int mShadowHeight;
    private boolean mShadowVisible = true;
    private View mPinnedView;
    private int mPinnedPosition = -1;

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Shadow height of 8 density-independent pixels, for example 24 px at density 3.
        mShadowHeight = (int) (8 * getResources().getDisplayMetrics().density);
    }

    public void setShadowVisible(boolean visible) {
        mShadowVisible = visible;
        invalidate();
    }

    private boolean isPinned(ListAdapter adapter, int position) {
        // Unwraps a header/footer wrapper to find the interface, but asks the outer adapter for
        // the view type, since the position counts header rows.
        ListAdapter wrapped = adapter instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
        return wrapped instanceof PinnedSectionListAdapter
                && ((PinnedSectionListAdapter) wrapped).isItemViewTypePinned(adapter.getItemViewType(position));
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        // A layout may change the rows, so the cached pinned view is dropped and rebuilt on the
        // next draw.
        mPinnedView = null;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        ListAdapter adapter = getAdapter();
        int first = getFirstVisiblePosition();
        if (adapter == null || getChildCount() == 0) {
            return;
        }
        int section = first;
        // Walks back from the first visible position to the closest pinned row; reaching -1 means
        // there is none.
        while (section >= 0 && !isPinned(adapter, section)) {
            section--;
        }
        // Nothing is drawn when no pinned row precedes, or when the pinned row is itself first and
        // its top has not yet scrolled above the padding.
        if (section < 0 || (section == first && getChildAt(0).getTop() >= getPaddingTop())) {
            return;
        }
        // A fresh view, built without a convert view, is made only when the section changes or the
        // cache was cleared; it is measured to the list's inner width and its own natural height.
        if (section != mPinnedPosition || mPinnedView == null) {
            mPinnedView = adapter.getView(section, null, this);
            mPinnedView.measure(MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mPinnedView.layout(0, 0, mPinnedView.getMeasuredWidth(), mPinnedView.getMeasuredHeight());
            mPinnedPosition = section;
        }
        int translateY = 0;
        for (int i = 1; i < getChildCount(); i++) {
            if (isPinned(adapter, first + i)) {
                // The first pinned row below the top pushes the copy up: with that row's top 30 px
                // below the padding and a 48 px pinned view, translateY is -18; at 48 px or more
                // below it stays 0.
                translateY = Math.min(0, getChildAt(i).getTop() - getPaddingTop() - mPinnedView.getHeight());
                break;
            }
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + translateY);
        drawChild(canvas, mPinnedView, getDrawingTime());
        if (mShadowVisible) {
            mShadowDrawable.setBounds(0, mPinnedView.getHeight(), mPinnedView.getWidth(), mPinnedView.getHeight() + mShadowHeight);
            mShadowDrawable.draw(canvas);
        }
        canvas.restore();
    }
}
