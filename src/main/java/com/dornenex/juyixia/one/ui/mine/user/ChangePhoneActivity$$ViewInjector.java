/*
 * Binds ChangePhoneActivity's mPhoneNumber text view and btnChangePhone button by id from the
 * source, casting each one to its field type, and reset clears both fields. ButterKnife.inject
 * finds this class by name, so activity_bind_phone must hold both ids.
 */
package com.dornenex.juyixia.one.ui.mine.user;

import android.view.View;

import butterknife.ButterKnife;

import com.dornenex.juyixia.R;

public class ChangePhoneActivity$$ViewInjector<T extends ChangePhoneActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.current_phone, "field 'mPhoneNumber'");
    target.mPhoneNumber = finder.castView(view, R.id.current_phone, "field 'mPhoneNumber'");
    view = finder.findRequiredView(source, R.id.btn_conform_save, "field 'btnChangePhone'");
    target.btnChangePhone = finder.castView(view, R.id.btn_conform_save, "field 'btnChangePhone'");
  }

  @Override public void reset(T target) {
    target.mPhoneNumber = null;
    target.btnChangePhone = null;
  }
}
