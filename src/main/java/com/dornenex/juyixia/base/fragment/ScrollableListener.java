package com.dornenex.juyixia.base.fragment;

import android.view.MotionEvent;

/**
 * An interface that can be implemented by Fragments that will add to a Dragging ViewPager
 * to identify if they intercept Touches.
 *
 */
public interface ScrollableListener {

    /**
     * Returns true when this child is dragging for the given event and keeps the touch.
     */
    boolean isViewBeingDragged(MotionEvent event);
}
