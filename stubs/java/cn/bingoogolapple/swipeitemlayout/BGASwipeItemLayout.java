// Stand-in for BGASwipeItemLayout (cn.bingoogolapple:bga-swipeitemlayout, not served): child 0 is the bottom view at the right edge, child 1 the top view, dragged left to uncover it.
package cn.bingoogolapple.swipeitemlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.FrameLayout;

public class BGASwipeItemLayout extends FrameLayout {

    private final int mTouchSlop;
    private BGASwipeItemLayoutDelegate mDelegate;
    private ValueAnimator mAnimator;
    private int mOffset;
    private boolean mOpened;
    private boolean mDragging;
    private float mDownX;
    private float mDownY;
    private int mDownOffset;

    /**
     * The attributes go only to FrameLayout, so the top view always swipes left over a bottom view
     * at the right edge and swiping cannot be turned off, whereas the library reads settings such
     * as swipe direction, bottom mode and whether swiping is enabled from its own layout
     * attributes.
     */
    public BGASwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDelegate(BGASwipeItemLayoutDelegate delegate) {
        mDelegate = delegate;
    }

    public void closeWithAnim() {
        boolean wasOpen = mOpened || mOffset > 0;
        mOpened = false;
        animateTo(0);
        if (wasOpen && mDelegate != null) {
            mDelegate.onBGASwipeItemLayoutClosed(this);
        }
    }

    private void openWithAnim() {
        animateTo(bottomWidth());
        if (!mOpened) {
            mOpened = true;
            if (mDelegate != null) {
                mDelegate.onBGASwipeItemLayoutOpened(this);
            }
        }
    }

    private void animateTo(int offset) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mOffset, offset).setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    private int bottomWidth() {
        return getChildCount() < 2 ? 0 : getChildAt(0).getWidth();
    }

    private void setOffset(int offset) {
        if (getChildCount() < 2) {
            return;
        }
        getChildAt(1).offsetLeftAndRight(mOffset - offset);
        mOffset = offset;
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() < 2) {
            return;
        }
        View bottomView = getChildAt(0);
        int end = right - left - getPaddingRight();
        bottomView.layout(end - bottomView.getMeasuredWidth(), bottomView.getTop(), end, bottomView.getBottom());
        getChildAt(1).offsetLeftAndRight(-mOffset);
    }

    private boolean trackDrag(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDownOffset = mOffset;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = mDownX - ev.getX();
                if (!mDragging && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (mOffset == 0 && dx > 0 && mDelegate != null) {
                        mDelegate.onBGASwipeItemLayoutStartOpen(this);
                    }
                }
                if (mDragging) {
                    setOffset((int) Math.max(0, Math.min(bottomWidth(), mDownOffset + dx)));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    if (mOffset > bottomWidth() / 2) {
                        openWithAnim();
                    } else {
                        closeWithAnim();
                    }
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return trackDrag(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean dragged = trackDrag(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && !dragged) {
            // a tap: close an open row, else it is the list row's click
            if (mOpened) {
                closeWithAnim();
            } else if (getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) getParent();
                int position = list.getPositionForView(this);
                list.performItemClick(this, position, list.getItemIdAtPosition(position));
            } else {
                performClick();
            }
        }
        return true;
    }

    public interface BGASwipeItemLayoutDelegate {

        void onBGASwipeItemLayoutOpened(BGASwipeItemLayout swipeItemLayout);

        void onBGASwipeItemLayoutClosed(BGASwipeItemLayout swipeItemLayout);

        void onBGASwipeItemLayoutStartOpen(BGASwipeItemLayout swipeItemLayout);
    }
}
