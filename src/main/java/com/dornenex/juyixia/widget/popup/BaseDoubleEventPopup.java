package com.dornenex.juyixia.widget.popup;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * A popup with a title, a message and two buttons: the event (confirm) and the double event
 * (cancel). Subclasses look up the four views in their own layout.
 */
public abstract class BaseDoubleEventPopup extends BasePopup {

	protected Button btnDoubleEvent;
	protected Button btnEvent;
	protected TextView tvMessage;
	protected TextView tvTitle;
	protected OnDoubleEventClickListener doubleEventClickListener;
	protected OnEventClickListener eventListener;

	public BaseDoubleEventPopup(Activity context) {
		super(context);
		findTitleByID();
		findMessageByID();
		findEventByID();
		findDoubleEventByID();
	}

	public abstract void findDoubleEventByID();

	public abstract void findEventByID();

	public abstract void findMessageByID();

	public abstract void findTitleByID();

	public interface OnEventClickListener {
		void onEventClick(View v);
	}

	public interface OnDoubleEventClickListener {
		void onDoubleEventClick(View v);
	}
}
