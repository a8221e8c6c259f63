/*
 * Binds the four BindPhoneActivity fields to views. inject looks up each required view by its
 * resource id in the source and casts it to the field's type, and reset sets the same four fields
 * back to null. ButterKnife.inject in the activity finds this class by name.
 */
package com.dornenex.juyixia.one.ui.mine.user;

import android.view.View;

import butterknife.ButterKnife;

import com.dornenex.juyixia.R;

public class BindPhoneActivity$$ViewInjector<T extends BindPhoneActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is absent from the
    // layout, and castView uses the same text if the view has a different type.
    view = finder.findRequiredView(source, R.id.et_input_login_passwd, "field 'mLoginPasswd'");
    target.mLoginPasswd = finder.castView(view, R.id.et_input_login_passwd, "field 'mLoginPasswd'");
    view = finder.findRequiredView(source, R.id.et_new_phone_number, "field 'mNewPhone'");
    target.mNewPhone = finder.castView(view, R.id.et_new_phone_number, "field 'mNewPhone'");
    view = finder.findRequiredView(source, R.id.et_input_code, "field 'mCode'");
    target.mCode = finder.castView(view, R.id.et_input_code, "field 'mCode'");
    view = finder.findRequiredView(source, R.id.btn_get_code, "field 'btnSend'");
    target.btnSend = finder.castView(view, R.id.btn_get_code, "field 'btnSend'");
  }

  @Override public void reset(T target) {
    target.mLoginPasswd = null;
    target.mNewPhone = null;
    target.mCode = null;
    target.btnSend = null;
  }
}
