package com.dornenex.juyixia.utils;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dornenex.juyixia.R;

public final class MaterialDialogBuilder {

    /**
     * A dialog builder whose buttons use the app's theme colour.
     */
    public static MaterialDialog.Builder getBuilder(Context context) {
        return new MaterialDialog.Builder(context)
                .positiveColorRes(R.color.main_theme_color)
                .negativeColorRes(R.color.main_theme_color);
    }
}
