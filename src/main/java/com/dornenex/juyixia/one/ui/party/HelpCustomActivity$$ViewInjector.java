/*
 * Binds the views of HelpCustomActivity's layout to its package-visible fields and sets up its
 * click handling. inject looks up each id in the given source, casts the view to the field's type
 * and assigns it. It then attaches a debouncing listener to four ids, and each one forwards to the
 * single target.onClick, which tells the views apart by id. reset sets the six view fields back to
 * null but leaves the click listeners on the views.
 */
package com.dornenex.juyixia.one.ui.party;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dornenex.juyixia.R;

public class HelpCustomActivity$$ViewInjector<T extends HelpCustomActivity> implements ButterKnife.Injector<T> {

  /**
   * Every lookup here is required, so if the layout lacks any of these ids, inject fails. The
   * string argument names the field or method that the failing id belongs to.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_tabs, "field 'viewTabs'");
    target.viewTabs = finder.castView(view, R.id.view_tabs, "field 'viewTabs'");
    view = finder.findRequiredView(source, R.id.frame_content, "field 'frame_content'");
    target.frame_content = finder.castView(view, R.id.frame_content, "field 'frame_content'");
    view = finder.findRequiredView(source, R.id.rv_select_tag, "field 'rv_select_tag'");
    target.rv_select_tag = finder.castView(view, R.id.rv_select_tag, "field 'rv_select_tag'");
    view = finder.findRequiredView(source, R.id.tv_bugget, "field 'tv_bugget'");
    target.tv_bugget = finder.castView(view, R.id.tv_bugget, "field 'tv_bugget'");
    view = finder.findRequiredView(source, R.id.tv_pos_address, "field 'tv_pos_address'");
    target.tv_pos_address = finder.castView(view, R.id.tv_pos_address, "field 'tv_pos_address'");
    view = finder.findRequiredView(source, R.id.tv_title_tag, "field 'tv_title_tag'");
    target.tv_title_tag = finder.castView(view, R.id.tv_title_tag, "field 'tv_title_tag'");
    // This view is not stored in a field; it only receives a listener, which is why reset does not
    // clear it.
    view = finder.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_choose_per_budget, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_recommend_scheme, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_choose_postion, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Call this only after the target stops using its views, because any later access to these
   * fields sees null.
   */
  @Override public void reset(T target) {
    target.viewTabs = null;
    target.frame_content = null;
    target.rv_select_tag = null;
    target.tv_bugget = null;
    target.tv_pos_address = null;
    target.tv_title_tag = null;
  }
}
