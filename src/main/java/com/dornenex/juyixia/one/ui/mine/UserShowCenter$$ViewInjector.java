/*
 * Binds the views of a UserShowCenter screen to its public fields and sends clicks on four of them
 * to its single onClick method. inject looks up each view by resource id in the source through the
 * finder. findRequiredView fails when a view is absent, and the quoted text names the field or
 * method for the error message. castView converts the view to the field's declared type. reset
 * later clears the stored references.
 */
package com.dornenex.juyixia.one.ui.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dornenex.juyixia.R;

public class UserShowCenter$$ViewInjector<T extends UserShowCenter> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_avt, "field 'user_avt'");
    target.user_avt = finder.castView(view, R.id.user_avt, "field 'user_avt'");
    view = finder.findRequiredView(source, R.id.tv_username, "field 'tv_username'");
    target.tv_username = finder.castView(view, R.id.tv_username, "field 'tv_username'");
    view = finder.findRequiredView(source, R.id.tv_userappname, "field 'tv_userappname'");
    target.tv_userappname = finder.castView(view, R.id.tv_userappname, "field 'tv_userappname'");
    view = finder.findRequiredView(source, R.id.iv_sex, "field 'iv_sex'");
    target.iv_sex = finder.castView(view, R.id.iv_sex, "field 'iv_sex'");
    view = finder.findRequiredView(source, R.id.rl_user_app_phone, "field 'rl_user_app_phone'");
    // rl_user_app_phone is declared as a plain View, so it is assigned without a cast.
    target.rl_user_app_phone = view;
    view = finder.findRequiredView(source, R.id.tv_user_phone, "field 'tv_user_phone'");
    target.tv_user_phone = finder.castView(view, R.id.tv_user_phone, "field 'tv_user_phone'");
    view = finder.findRequiredView(source, R.id.btn_add_has_friend, "field 'btn_add_has_friend' and method 'onClick'");
    target.btn_add_has_friend = view;
    // All four listeners call the same onClick, which tells the buttons apart by view id; the
    // debouncing listener suppresses rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_send_message, "field 'btn_send_message' and method 'onClick'");
    target.btn_send_message = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.acbar_right_btn, "field 'acbar_right_btn' and method 'onClick'");
    target.acbar_right_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The left action-bar button has no field and is only wired to onClick, which is why reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.acbar_left_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls every field that inject assigned; the listeners stay attached to the views.
   */
  @Override public void reset(T target) {
    target.user_avt = null;
    target.tv_username = null;
    target.tv_userappname = null;
    target.iv_sex = null;
    target.rl_user_app_phone = null;
    target.tv_user_phone = null;
    target.btn_add_has_friend = null;
    target.btn_send_message = null;
    target.acbar_right_btn = null;
  }
}
