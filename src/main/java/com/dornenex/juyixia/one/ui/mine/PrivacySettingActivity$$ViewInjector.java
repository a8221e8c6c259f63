/*
 * Binds the three privacy toggle buttons of PrivacySettingActivity to its public fields by view id
 * when that activity calls ButterKnife.inject. Each lookup is required, so a layout that lacks one
 * of the ids fails at injection with the quoted field name. reset clears all three fields to null.
 */
package com.dornenex.juyixia.one.ui.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.dornenex.juyixia.R;
import com.dornenex.juyixia.widget.togglebutton.ToggleButton;

public class PrivacySettingActivity$$ViewInjector<T extends PrivacySettingActivity> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // Each field follows the same two steps: find the view by id, then cast it to the field's
    // type.
    View view;
    view = finder.findRequiredView(source, R.id.btn_refuse_add_friend, "field 'btn_refuse_add_friend'");
    target.btn_refuse_add_friend = finder.castView(view, R.id.btn_refuse_add_friend, "field 'btn_refuse_add_friend'");
    view = finder.findRequiredView(source, R.id.btn_allow_seach_by_appname, "field 'btn_allow_seach_by_appname'");
    target.btn_allow_seach_by_appname = finder.castView(view, R.id.btn_allow_seach_by_appname, "field 'btn_allow_seach_by_appname'");
    view = finder.findRequiredView(source, R.id.btn_add_friend_need_confirm, "field 'btn_add_friend_need_confirm'");
    target.btn_add_friend_need_confirm = finder.castView(view, R.id.btn_add_friend_need_confirm, "field 'btn_add_friend_need_confirm'");
  }

  @Override
  public void reset(T target) {
    target.btn_refuse_add_friend = null;
    target.btn_allow_seach_by_appname = null;
    target.btn_add_friend_need_confirm = null;
  }
}
