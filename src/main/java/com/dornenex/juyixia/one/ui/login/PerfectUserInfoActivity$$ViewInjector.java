/*
 * Binds the avatar ImageView and the name EditText into the activity's fields and sends clicks on
 * the avatar and the finish button to its onClick. reset clears the two fields again.
 */
package com.dornenex.juyixia.one.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dornenex.juyixia.R;

public class PerfectUserInfoActivity$$ViewInjector<T extends PerfectUserInfoActivity> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description when the id is missing from the inflated
    // layout, so a layout change surfaces at injection time.
    view = finder.findRequiredView(source, R.id.up_user_head, "field 'up_user_head' and method 'onClick'");
    target.up_user_head = finder.castView(view, R.id.up_user_head, "field 'up_user_head'");
    // DebouncingOnClickListener drops a second click that arrives before the first is handled, so
    // a double tap opens one dialog, not two.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_user_name, "field 'et_user_name'");
    target.et_user_name = finder.castView(view, R.id.et_user_name, "field 'et_user_name'");
    // The finish button gets only a listener; no field keeps a reference to it.
    view = finder.findRequiredView(source, R.id.btn_finish, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override
  public void reset(T target) {
    // Only the fields are nulled; the listeners set on the views are left in place.
    target.up_user_head = null;
    target.et_user_name = null;
  }
}
