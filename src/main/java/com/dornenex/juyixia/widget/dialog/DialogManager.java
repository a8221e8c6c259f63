/*
 * Keeps one shared manager that shows a single message dialog at a time, closing the one still on
 * screen before centering and showing the next.
 */
package com.dornenex.juyixia.widget.dialog;

import android.view.Gravity;
import android.view.WindowManager;

public class DialogManager {

	private PeachMessageDialog mMessageDialog;

	/**
	 * Created lazily on the first getInstance call and reused after that.
	 */
	private static DialogManager mDialogManager = null;

	public static DialogManager getInstance() {
		if (mDialogManager == null) {
			mDialogManager = new DialogManager();
		}
		return mDialogManager;

	}

	public void showDialog(PeachMessageDialog dialog) {
		// Only a dialog that is still showing is dismissed; the reference is then replaced by the
		// new one.
		if (mMessageDialog != null && mMessageDialog.isShowing()) {
			mMessageDialog.dismiss();
		}
		mMessageDialog = dialog;

		WindowManager.LayoutParams attrs = mMessageDialog.getWindow().getAttributes();
		attrs.gravity = Gravity.CENTER;

		mMessageDialog.getWindow().setAttributes(attrs);
		mMessageDialog.show();
		// Soft input mode is set after show(), once the window is on screen.
		mMessageDialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

}
