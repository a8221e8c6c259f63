/*
 * Binds ChangePassWdActivity's oldPasswd, newPasswd and btnSave fields to the views with the
 * matching ids in the source, casting each one to its field type. reset sets all three back to
 * null. ButterKnife.inject in the activity finds this class by name, and a missing id makes
 * findRequiredView fail with the quoted field description.
 */
package com.dornenex.juyixia.one.ui.mine.user;

import android.view.View;

import butterknife.ButterKnife;

import com.dornenex.juyixia.R;

public class ChangePassWdActivity$$ViewInjector<T extends ChangePassWdActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_input_old_passwd, "field 'oldPasswd'");
    target.oldPasswd = finder.castView(view, R.id.et_input_old_passwd, "field 'oldPasswd'");
    view = finder.findRequiredView(source, R.id.et_input_new_passwd, "field 'newPasswd'");
    target.newPasswd = finder.castView(view, R.id.et_input_new_passwd, "field 'newPasswd'");
    view = finder.findRequiredView(source, R.id.btn_save, "field 'btnSave'");
    target.btnSave = finder.castView(view, R.id.btn_save, "field 'btnSave'");
  }

  @Override public void reset(T target) {
    target.oldPasswd = null;
    target.newPasswd = null;
    target.btnSave = null;
  }
}
