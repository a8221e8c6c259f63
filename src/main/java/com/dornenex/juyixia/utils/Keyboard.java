/*
 * Opens and closes the soft keyboard through the InputMethodManager system service, either for one
 * EditText or for whichever view of an activity currently has focus.
 */
package com.dornenex.juyixia.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class Keyboard {

    public static void open(Context context, EditText editText) {
        // Focus comes first because the input method shows the keyboard for the focused view; an
        // unfocused field may get no keyboard.
        editText.requestFocus();
        inputMethodManager(context).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void close(Context context, EditText editText) {
        inputMethodManager(context).hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Hides the keyboard of whatever view of the activity has the focus.
     */
    public static void closeAll(Context activity) {
        // The context is cast to Activity, so passing any other context throws ClassCastException;
        // with no focused view nothing happens.
        View focus = ((Activity) activity).getCurrentFocus();
        if (focus != null) {
            inputMethodManager(activity).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    private static InputMethodManager inputMethodManager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
