/*
 * Plain dialog without a system title that inflates dialog_peach_message and looks up its title,
 * message and two buttons once in the constructor; the setters then write into those views.
 * Setting a button also makes it visible; nothing here dismisses the dialog on a click.
 */
package com.dornenex.juyixia.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dornenex.juyixia.R;

/**
 * A confirm dialog: title, message and up to two buttons, each shown once it is set.
 */
public class PeachMessageDialog extends Dialog {

    private final TextView mTitle;
    private final TextView mMessage;
    private final Button mPositive;
    private final Button mNegative;

    public PeachMessageDialog(Context context) {
        super(context);
        // Window features must be requested before setContentView, otherwise Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_peach_message);
        mTitle = (TextView) findViewById(R.id.tv_peach_title);
        mMessage = (TextView) findViewById(R.id.tv_peach_message);
        mPositive = (Button) findViewById(R.id.btn_peach_positive);
        mNegative = (Button) findViewById(R.id.btn_peach_negative);
    }

    /**
     * A String argument picks this overload over Dialog.setTitle(CharSequence), so the text lands
     * in the layout's title view; an argument typed as CharSequence would go to the hidden window
     * title instead.
     */
    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setMessage(String message) {
        mMessage.setText(message);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        setButton(mPositive, text, listener);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        setButton(mNegative, text, listener);
    }

    private void setButton(Button button, String text, View.OnClickListener listener) {
        button.setText(text);
        // Replaces any earlier listener; the listener itself must call dismiss if the dialog
        // should close.
        button.setOnClickListener(listener);
        // Visibility is only ever set here, so a button that is never set keeps whatever
        // visibility the layout gives it.
        button.setVisibility(View.VISIBLE);
    }
}
