/*
 * Draws a horizontal row of equal boxes, one for each text split from the texts attribute, and
 * lets a finger-up pick one of them. The selected index is the only state that changes.
 * setSelectedIndex and onTouchEvent both write it and request a redraw. onDraw fills the selected
 * box in the theme color with white text and outlines the other boxes with colored text.
 */
package com.dornenex.juyixia.widget.segmentcontrol;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dornenex.juyixia.R;

/**
 * A row of segments named by the "texts" attribute ("A|B|C"); a tap selects one.
 */
public class SegmentControl extends View {

    private final String[] mTexts;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mColor;
    private final float mDensity;
    private int mSelectedIndex;

    public SegmentControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SegmentControl);
        String texts = ta.getString(R.styleable.SegmentControl_texts);
        ta.recycle();
        // split takes a regex, so the bar is escaped to match it literally. A missing attribute
        // gives no segments, and both onDraw and onTouchEvent check for that case.
        mTexts = texts == null ? new String[0] : texts.split("\\|");
        mColor = getResources().getColor(R.color.main_theme_color);
        mDensity = getResources().getDisplayMetrics().density;
        mPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    public void setSelectedIndex(int index) {
        mSelectedIndex = index;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view prefers 32dp of height, while its width takes whatever the parent's spec
        // allows.
        int height = resolveSize((int) (32 * mDensity), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mTexts.length == 0) {
            return;
        }
        float inset = mDensity;
        // A one-density-pixel inset on each side keeps the stroked outlines inside the view. For
        // example, a 300px width at density 2 with 3 texts gives (300 - 4) / 3 ≈ 98.7px per box.
        float width = (getWidth() - 2 * inset) / mTexts.length;
        mPaint.setStrokeWidth(inset);
        for (int i = 0; i < mTexts.length; i++) {
            RectF rect = new RectF(inset + i * width, inset, inset + (i + 1) * width, getHeight() - inset);
            mPaint.setStyle(i == mSelectedIndex ? Paint.Style.FILL : Paint.Style.STROKE);
            mPaint.setColor(mColor);
            canvas.drawRect(rect, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(i == mSelectedIndex ? Color.WHITE : mColor);
            // ascent is negative, so subtracting half of descent plus ascent moves the baseline
            // down far enough to centre the glyphs vertically in the box.
            canvas.drawText(mTexts[i], rect.centerX(), rect.centerY() - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mTexts.length > 0) {
            // Maps the x position of the lift to a segment by proportion, ignoring the inset. For
            // example, x = 250 on a 300px view with 3 texts gives index 2. The clamp keeps a lift
            // outside the view within range.
            int index = (int) (event.getX() / getWidth() * mTexts.length);
            setSelectedIndex(Math.max(0, Math.min(mTexts.length - 1, index)));
        }
        return true;
    }
}
