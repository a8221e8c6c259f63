/*
 * Binds HasInviteShowActivity's view fields by id and routes clicks on four invite-channel rows to
 * target.onClick. inject assigns the fields and listeners, and reset sets the fields back to null.
 */
package com.dornenex.juyixia.one.ui.survey;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.dornenex.juyixia.R;

/**
 * The bound T lets the same injector serve HasInviteShowActivity and any subclass of it.
 */
public class HasInviteShowActivity$$ViewInjector<T extends HasInviteShowActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in the error raised when the id is not found in
    // source.
    view = finder.findRequiredView(source, R.id.home_rfl, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.home_rfl, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.pager, "field 'userPager'");
    target.userPager = finder.castView(view, R.id.pager, "field 'userPager'");
    view = finder.findRequiredView(source, R.id.tv_state_title, "field 'userStateTitle'");
    target.userStateTitle = finder.castView(view, R.id.tv_state_title, "field 'userStateTitle'");
    view = finder.findRequiredView(source, R.id.ll_list_state, "field 'll_list_state'");
    // Stored as a plain View with no cast, matching the field's declared type.
    target.ll_list_state = view;
    view = finder.findRequiredView(source, R.id.tv_weixin_apply, "field 'tv_weixin'");
    target.tv_weixin = finder.castView(view, R.id.tv_weixin_apply, "field 'tv_weixin'");
    view = finder.findRequiredView(source, R.id.tv_qq_apply, "field 'tv_qq'");
    target.tv_qq = finder.castView(view, R.id.tv_qq_apply, "field 'tv_qq'");
    view = finder.findRequiredView(source, R.id.tv_phone_apply, "field 'tv_phone'");
    target.tv_phone = finder.castView(view, R.id.tv_phone_apply, "field 'tv_phone'");
    view = finder.findRequiredView(source, R.id.tv_app_apply, "field 'tv_app'");
    target.tv_app = finder.castView(view, R.id.tv_app_apply, "field 'tv_app'");
    // All four rows call the same target.onClick, which tells them apart by view id. The
    // debouncing wrapper filters rapid repeated clicks.
    view = finder.findRequiredView(source, R.id.rl_weixin_apply, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_qq_apply, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_phone_apply, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_app_apply, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
  }

  /**
   * Clears only the field references; the click listeners set in inject stay on their views.
   */
  @Override public void reset(T target) {
    target.mRefreshLayout = null;
    target.userPager = null;
    target.userStateTitle = null;
    target.ll_list_state = null;
    target.tv_weixin = null;
    target.tv_qq = null;
    target.tv_phone = null;
    target.tv_app = null;
  }
}
