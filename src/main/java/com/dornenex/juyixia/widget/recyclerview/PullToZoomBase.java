/*
 * Vertical LinearLayout wrapping a scrolling view made by the subclass and a FrameLayout header
 * that holds the inflated zoom and header layouts; subclasses place that header as the list's
 * first row. When the list is at its top, a downward drag is intercepted, the header grows by half
 * the drag, and on release it animates back to its resting height. Subclasses report the header's
 * top while scrolling so the zoom view moves at half speed. mHeaderHeight is shared: set by the
 * subclasses' setHeaderLayoutParams, or measured at the first pull.
 */
package com.dornenex.juyixia.widget.recyclerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dornenex.juyixia.R;

/**
 * A scrolling view whose header (the zoomView and headerView layouts of the attributes) grows
 * when pulled down at the top and springs back on release.
 */
public abstract class PullToZoomBase<T extends View> extends LinearLayout implements IPullToZoom<T> {

    /**
     * Created through createRootView inside this constructor, before subclass fields are
     * initialised, so createRootView must not use subclass state.
     */
    protected final T mRootView;
    protected final FrameLayout mHeaderContainer;
    /**
     * Resting header height the spring-back returns to; 0 until setHeaderLayoutParams or the first
     * pull sets it.
     */
    protected int mHeaderHeight;
    private View mHeaderView;
    private View mZoomView;
    private boolean isParallax = true;
    private boolean isZooming;
    private float mStartY;
    private final int mTouchSlop;

    public PullToZoomBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderContainer = new FrameLayout(context);
        mRootView = createRootView(context);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToZoomView);
        handleStyledAttributes(a);
        a.recycle();
        addView(mRootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRootView(Context context);

    @Override
    public void handleStyledAttributes(TypedArray a) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        int zoomViewId = a.getResourceId(R.styleable.PullToZoomView_zoomView, 0);
        if (zoomViewId != 0) {
            // Inflated with the container as parent for layout params but not attached, then
            // added; the zoom view goes in first, so the header view is drawn on top of it.
            mZoomView = inflater.inflate(zoomViewId, mHeaderContainer, false);
            mHeaderContainer.addView(mZoomView);
        }
        int headerViewId = a.getResourceId(R.styleable.PullToZoomView_headerView, 0);
        if (headerViewId != 0) {
            mHeaderView = inflater.inflate(headerViewId, mHeaderContainer, false);
            mHeaderContainer.addView(mHeaderView);
        }
        // Parallax stays on when the attribute is absent.
        isParallax = a.getBoolean(R.styleable.PullToZoomView_isHeaderParallax, true);
    }

    public void setParallax(boolean parallax) {
        isParallax = parallax;
    }

    @Override
    public View getHeaderView() {
        return mHeaderView;
    }

    @Override
    public View getZoomView() {
        return mZoomView;
    }

    @Override
    public T getPullRootView() {
        return mRootView;
    }

    @Override
    public boolean isHideHeader() {
        // Counts both GONE and INVISIBLE as hidden.
        return mHeaderContainer.getVisibility() != View.VISIBLE;
    }

    @Override
    public boolean isParallax() {
        return isParallax;
    }

    @Override
    public boolean isPullToZoomEnabled() {
        return true;
    }

    @Override
    public boolean isZooming() {
        return isZooming;
    }

    /**
     * Moves the zoom view by half of how far the header has scrolled up (headerTop <= 0).
     */
    protected void onHeaderScrolled(int headerTop) {
        if (isParallax && mZoomView != null) {
            // A header scrolled to a top of -100 shifts the zoom view down 50, so it lags at half
            // speed.
            mZoomView.setTranslationY(-headerTop / 2f);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture records its start and clears any zoom from the previous one.
                mStartY = ev.getY();
                isZooming = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward drag longer than the touch slop while the list cannot scroll
                // further up starts a zoom; other moves go to the list.
                if (ev.getY() - mStartY > mTouchSlop && !mRootView.canScrollVertically(-1)) {
                    // The resting height is measured once at the first pull, so later pulls grow
                    // from it rather than from an already grown size.
                    if (mHeaderHeight == 0) {
                        mHeaderHeight = mHeaderContainer.getHeight();
                    }
                    isZooming = true;
                }
                break;
        }
        // Returning true takes the rest of the gesture from the list, which then receives
        // ACTION_CANCEL, and later events come to onTouchEvent.
        return isZooming;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without a zoom in progress the event is left unhandled.
        if (!isZooming) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Grows by half the distance from the touch-down point: resting 400 px and a 200
                // px drag give 500; an upward drag is clamped to 0, so the header never shrinks
                // below rest while pulling.
                setHeaderHeight(mHeaderHeight + (int) Math.max(0, (ev.getY() - mStartY) / 2));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isZooming = false;
                // Animates from the current height back to the resting height over 200 ms.
                ValueAnimator animator = ValueAnimator.ofInt(mHeaderContainer.getHeight(), mHeaderHeight);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        setHeaderHeight((Integer) animation.getAnimatedValue());
                    }
                });
                animator.setDuration(200).start();
                break;
        }
        return true;
    }

    /**
     * Changing the height through the layout params makes the header relayout; the container must
     * already have layout params here.
     */
    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
        lp.height = height;
        mHeaderContainer.setLayoutParams(lp);
    }
}
