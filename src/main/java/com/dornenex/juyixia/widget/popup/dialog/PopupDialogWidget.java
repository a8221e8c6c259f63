/*
 * Shows a dialog popup with a title, a message and cancel/confirm buttons, built from the
 * popup_dialog_view layout. getView inflates the layout and stores it in rootView, and every
 * find*ByID method and getStartAnimViewGroup look views up inside it, so getView must run before
 * them. Each button click notifies its listener with null, then dismisses the popup.
 */
package com.dornenex.juyixia.widget.popup.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;

import com.dornenex.juyixia.R;
import com.dornenex.juyixia.widget.popup.BaseDoubleEventPopup;

/**
 * 弹窗部件---对话框、提示框
 */
public class PopupDialogWidget extends BaseDoubleEventPopup implements
		View.OnClickListener {

	private View rootView;
	private View vLine = rootView.findViewById(R.id.v_line);

	public PopupDialogWidget(Activity context) {
		super(context);
	}

	@Override
	public void findDoubleEventByID() {
		// The cancel button is bound as the second-event button.
		btnDoubleEvent = (Button) rootView.findViewById(R.id.btn_cancel);
		btnDoubleEvent.setOnClickListener(this);
	}

	@Override
	public void findEventByID() {
		btnEvent = (Button) rootView.findViewById(R.id.btn_done);
		btnEvent.setOnClickListener(this);
	}

	@Override
	public void findMessageByID() {
		tvMessage = (TextView) rootView.findViewById(R.id.tv_message);
	}

	@Override
	public void findTitleByID() {
		tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
	}

	@Override
	public View getStartAnimViewGroup() {
		return rootView.findViewById(R.id.popup_parent_layout);
	}

	@Override
	public View getView() {
		// The layout is inflated with no parent, and the result is kept for later lookups.
		rootView = LayoutInflater.from(getContext()).inflate(
				R.layout.popup_dialog_view, null);
		return rootView;
	}

	@Override
	public Animation loadAnim() {
		return getScaleAnimation();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			// 取消按钮
			if (doubleEventClickListener != null) {
				// The listener gets null rather than the clicked view.
				doubleEventClickListener.onDoubleEventClick(null);
			}
			// 销毁
			dismiss();
			break;

		case R.id.btn_done:
			// 确定按钮
			if (eventListener != null) {
				eventListener.onEventClick(null);
			}
			// 销毁
			dismiss();
			break;

		default:
			break;
		}
	}

	/**
	 * 隐藏取消按钮
	 */
	public void setHiddenCancel(boolean b) {
		// Passing false changes nothing, so this cannot show the button again.
		if (b) {
			btnDoubleEvent.setVisibility(View.GONE);
			vLine.setVisibility(View.GONE);
		}
	}

}
