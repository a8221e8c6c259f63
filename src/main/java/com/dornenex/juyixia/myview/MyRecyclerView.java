/*
 * Reports, after each scroll, the view at child index 0 and its adapter position, but only when
 * that view differs from the last one reported.
 */
package com.dornenex.juyixia.myview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A RecyclerView that reports the item that has scrolled to the first place.
 */
public class MyRecyclerView extends RecyclerView {

    private View mCurrentView;
    private OnItemScrollChangeListener mItemScrollChangeListener;

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnItemScrollChangeListener {
        void onChange(View view, int position);
    }

    public void setOnItemScrollChangeListener(OnItemScrollChangeListener listener) {
        this.mItemScrollChangeListener = listener;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Compared by object identity, so scroll steps that keep the same top child report
        // nothing; mCurrentView only changes while a listener is set.
        View newView = getChildAt(0);
        if (mItemScrollChangeListener != null && newView != null && newView != mCurrentView) {
            mCurrentView = newView;
            mItemScrollChangeListener.onChange(mCurrentView, getChildAdapterPosition(mCurrentView));
        }
    }
}
