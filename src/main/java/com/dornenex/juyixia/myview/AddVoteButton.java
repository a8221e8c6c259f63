/*
 * A FrameLayout that acts as its own click listener. It declares OnPraiseListener so a caller can
 * be told whether a praise action succeeded. Each of the three constructors ends in the
 * three-argument one. That constructor stores the context, calls init, and then obtains and
 * releases the AddVoteButton styled attributes.
 */
package com.dornenex.juyixia.myview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dornenex.juyixia.R;

public class AddVoteButton extends FrameLayout implements android.view.View.OnClickListener {
    static final String TAG = AddVoteButton.class.getSimpleName();
    private Context mContext;
    private int post_id;
    private Animation praiseAnim;
    private TextView praisePlus;
    private Button praiseText;
    public boolean   isPraised = false;

    /**
     * Callback reporting the outcome of a praise action through its isSuccess flag.
     */
    public interface OnPraiseListener {
        public void onPraise(boolean isSuccess);
    }

    private OnPraiseListener praiseListener;

    public AddVoteButton(Context context) {
        // Delegates with null attributes, so the three-argument constructor receives no XML
        // attributes.
        this(context, null);
    }

    public AddVoteButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddVoteButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
        TypedArray ta = mContext.obtainStyledAttributes(attrs, R.styleable.AddVoteButton);
        // A TypedArray must be recycled once read so the framework can reuse it; keep this after
        // any attribute reads that are added above it.
        ta.recycle();
    }

    private void init() {
    }

    @Override
    public void onClick(View v) {
       
    }
}
