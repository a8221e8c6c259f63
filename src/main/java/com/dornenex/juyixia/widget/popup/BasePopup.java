/*
 * Base for full-screen popups built from a subclass's view. The constructor asks the subclass for
 * its content via getView, wraps it in a focusable, outside-touch-dismissable PopupWindow, and
 * turns off the window's own animation style. When shown, the subclass's loadAnim result is played
 * on the view from getStartAnimViewGroup, if both are non-null. Subclasses must therefore have
 * their views ready as soon as getView returns, since it runs inside this constructor.
 */
package com.dornenex.juyixia.widget.popup;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

import com.dornenex.juyixia.utils.Logger;

public abstract class BasePopup {

	protected PopupWindow mPopupWindow;
	protected Activity mct;
	protected View popupView;

	public BasePopup(Activity context) {
		this.mct = context;
		// getView runs here, before any subclass constructor body or field initializer.
		this.popupView = getView();
		popupView.setFocusableInTouchMode(true);
		this.mPopupWindow = new PopupWindow(popupView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setFocusable(true);
		// 设置点击窗口外边窗口消失
		mPopupWindow.setOutsideTouchable(true);
		// 动画效果 [已被loadAnim()替代]
		mPopupWindow.setAnimationStyle(0);
	}

	/**
	 * Exceptions thrown while closing are logged and swallowed.
	 */
	public void dismiss() {
		try {
			mPopupWindow.dismiss();
		} catch (Exception e) {
			Logger.w(e);
		}
	}

	/**
	 * View that the opening animation is played on; may be null to skip it.
	 */
	public abstract View getStartAnimViewGroup();

	public abstract View getView();

	/**
	 * Called twice per show, once to test for null and once to start, so each call should return a
	 * fresh animation or null.
	 */
	public abstract Animation loadAnim();
	
	public Activity getContext(){
		return mct;
	}

	protected Animation getScaleAnimation() {
		// The view grows from 70% to full size about its center over 200 ms.
		ScaleAnimation animation = new ScaleAnimation(0.7F, 1.0F,
				0.7F, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		animation.setDuration(200L);
		animation.setFillEnabled(true);
		animation.setFillAfter(true);
		animation.setFillBefore(true);
		return animation;
	}

	/**
	 * Argument order is (time, from); it slides from the given y offset to 0. For example, (500,
	 * -1000) moves from 1000 pixels above to its resting place over 500 ms.
	 */
	protected Animation getTranslateAnimation(int time, int from) {
		return getTranslateAnimation(from, 0, time);
	}

	/**
	 * Offsets are absolute pixels, and x stays at 0.
	 */
	protected Animation getTranslateAnimation(int fromY, int toY, int time) {
		TranslateAnimation animation = new TranslateAnimation(
				0.0F, 0.0F, fromY, toY);
		animation.setDuration(time);
		animation.setFillEnabled(true);
		animation.setFillBefore(true);
		return animation;
	}

	public void inputMethodUpload() {
		mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	public boolean isShowPopup() {
		return this.mPopupWindow.isShowing();
	}

	protected void setCancelPopupListener(View view) {
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * A null listener leaves any listener already set unchanged.
	 */
	public void setOnDismissPopupListener(final OnDismissPoppupListener listener) {
		if (listener != null) {
			mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				public void onDismiss() {
					listener.onDismissPopup();
				}
			});
		}

	}

	/**
	 * Replaces the window with a new one of size w by h around the same popupView; the
	 * constructor's background, focus, outside-touch and animation settings are not applied to it.
	 */
	public void setPopupLayoutParams(int w, int h) {
		this.mPopupWindow = new PopupWindow(popupView, w,
				h);
	}

	/**
	 * Removes the background drawable set in the constructor.
	 */
	public void shieldBack() {
		mPopupWindow.setBackgroundDrawable(null);
	}

	public void showPopupWindow(int id) {
		try {
			// The id is looked up in the activity as the anchor.
			mPopupWindow.showAtLocation((View) getContext().findViewById(id), Gravity.RIGHT, 0, 0);
			// Any exception from finding the anchor, showing or animating is logged and swallowed.
			if ((loadAnim() != null) && (getStartAnimViewGroup() != null)) {
				getStartAnimViewGroup().startAnimation(loadAnim());
			}
		} catch (Exception e) {
			Logger.w(e);
		}
	}

	public void showPopupWindow(View view) {
		try {
			// Shows below the given anchor view, then plays the same opening animation as the
			// id-based variant.
			mPopupWindow.showAsDropDown(view);
			if ((loadAnim() != null) && (getStartAnimViewGroup() != null)) {
				getStartAnimViewGroup().startAnimation(loadAnim());
			}
		} catch (Exception e) {
			Logger.w(e);
		}
	}

	public interface OnDismissPoppupListener {
		void onDismissPopup();
	}
}
