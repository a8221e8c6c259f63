/*
 * Binds the profile screen's views to the activity's fields and routes its taps to one handler.
 * inject looks up each required view in source and casts it into the matching public field of
 * target. For clickable rows it attaches a debouncing listener that forwards the view to
 * target.onClick, which tells them apart by id. reset clears the seven stored fields again. inject
 * must run after the layout has been set, because every lookup is required.
 */
package com.dornenex.juyixia.one.ui.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dornenex.juyixia.R;

/**
 * The target's fields are written directly here, so UserProfileActivity must keep them non-private
 * and with these exact names.
 */
public class UserProfileActivity$$ViewInjector<T extends UserProfileActivity> implements   ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted description when the id is not in
    // source, so a layout missing any of these ids stops injection there instead of leaving a null
    // field.
    view = finder.findRequiredView(source, R.id.avatar_image, "field 'avatar_image'");
    target.avatar_image = finder.castView(view, R.id.avatar_image, "field 'avatar_image'");
    // passwd_layout is the only view that is both stored in a field and given a click listener,
    // which is why its description names both.
    view = finder.findRequiredView(source, R.id.passwd_layout, "field 'btnPasswd' and method 'onClick'");
    target.btnPasswd = finder.castView(view, R.id.passwd_layout, "field 'btnPasswd'");
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on a later
    // main-loop pass, so a quick double tap reaches onClick once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.txt_nickname, "field 'txt_nickname'");
    target.txt_nickname = finder.castView(view, R.id.txt_nickname, "field 'txt_nickname'");
    view = finder.findRequiredView(source, R.id.txt_username, "field 'txt_username'");
    target.txt_username = finder.castView(view, R.id.txt_username, "field 'txt_username'");
    view = finder.findRequiredView(source, R.id.gender_text, "field 'gender_text'");
    target.gender_text = finder.castView(view, R.id.gender_text, "field 'gender_text'");
    view = finder.findRequiredView(source, R.id.birthday_text, "field 'birthday_text'");
    target.birthday_text = finder.castView(view, R.id.birthday_text, "field 'birthday_text'");
    view = finder.findRequiredView(source, R.id.cellphone_text, "field 'cellphone_text'");
    target.cellphone_text = finder.castView(view, R.id.cellphone_text, "field 'cellphone_text'");
    // From here on the views are looked up only to attach listeners and are not kept in fields;
    // nine ids in all end up calling target.onClick.
    view = finder.findRequiredView(source, R.id.rl_nickname, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_bind_account, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.cellphone_layout, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_avatar_image, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.gender_layout, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.birthday_layout, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_log_out, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_username, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the fields are cleared; the listeners attached in inject stay on the views and still
   * refer to target.
   */
  @Override public void reset(T target) {
    target.avatar_image = null;
    target.btnPasswd = null;
    target.txt_nickname = null;
    target.txt_username = null;
    target.gender_text = null;
    target.birthday_text = null;
    target.cellphone_text = null;
  }
}
