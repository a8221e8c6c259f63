/*
 * Draws a pill-shaped switch whose whole state is one boolean. A click flips the state, redraws
 * and then notifies the registered listener, if there is one. setToggleOn and setToggleOff change
 * the state and redraw but never call the listener, so any code that mirrors the state elsewhere
 * has to update itself after calling them.
 */
package com.dornenex.juyixia.widget.togglebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dornenex.juyixia.R;

/**
 * An on/off switch; a tap flips it and reports the new state. setToggleOn/Off set the state
 * without reporting it.
 */
public class ToggleButton extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mOnColor;
    private boolean mToggleOn;
    private OnToggleChanged mListener;

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mOnColor = getResources().getColor(R.color.main_theme_color);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flip and invalidate run before the callback, so a listener that reads isOpen
                // already sees the new state.
                mToggleOn = !mToggleOn;
                invalidate();
                if (mListener != null) {
                    mListener.onToggle(mToggleOn);
                }
            }
        });
    }

    public void setOnToggleChanged(OnToggleChanged listener) {
        mListener = listener;
    }

    public void setToggleOn() {
        mToggleOn = true;
        invalidate();
    }

    public void setToggleOff() {
        mToggleOn = false;
        invalidate();
    }

    public boolean isOpen() {
        return mToggleOn;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The end caps and the knob share half the height as their radius. At 30px tall, the knob
        // centre sits 15px from the left edge when off and 15px from the right edge when on. The
        // 2px margin shrinks the knob to a radius of 13.
        float radius = getHeight() / 2f;
        mPaint.setColor(mToggleOn ? mOnColor : Color.LTGRAY);
        canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, mPaint);
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(mToggleOn ? getWidth() - radius : radius, radius, radius - 2, mPaint);
    }
}
