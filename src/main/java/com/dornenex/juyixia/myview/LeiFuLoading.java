/*
 * A ProgressDialog that shows the lefu_loading layout, using CustomDialogStyle unless a theme is
 * passed. Whether the user can dismiss it is fixed by the cancelable field, which is applied when
 * the dialog is first created.
 */
package com.dornenex.juyixia.myview;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import com.dornenex.juyixia.R;

public class LeiFuLoading extends ProgressDialog {
    static final String TAG = LeiFuLoading.class.getName();
    /**
     * Defaults to true, so both the one-argument and the theme constructors yield a dialog the
     * user can cancel.
     */
    boolean cancelable = true;

    public LeiFuLoading(Context context) {
        super(context, R.style.CustomDialogStyle);
    }

    public LeiFuLoading(Context context, boolean cancelable) {
        super(context, R.style.CustomDialogStyle);
        this.cancelable = cancelable;
    }

    public LeiFuLoading(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lefu_loading);
        // Applied here rather than in the constructor, so the value in the field at creation time
        // decides cancelability.
        setCancelable(cancelable);
    }
}
