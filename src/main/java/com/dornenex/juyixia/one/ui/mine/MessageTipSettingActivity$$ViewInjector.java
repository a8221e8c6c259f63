/*
 * Binds the five toggle buttons of MessageTipSettingActivity to its public fields by view id when
 * that activity calls ButterKnife.inject. inject looks up each view with findRequiredView, which
 * fails and names the quoted field if the layout lacks that id. It then casts the view to the
 * field's type. reset sets every field back to null so the views are no longer held.
 */
package com.dornenex.juyixia.one.ui.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.dornenex.juyixia.R;
import com.dornenex.juyixia.widget.togglebutton.ToggleButton;

public class MessageTipSettingActivity$$ViewInjector<T extends MessageTipSettingActivity> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every lookup; each field binding is independent of the others,
    // so their order carries no meaning.
    View view;
    view = finder.findRequiredView(source, R.id.btn_accept_p_letter, "field 'btn_accept_p_letter'");
    target.btn_accept_p_letter = finder.castView(view, R.id.btn_accept_p_letter, "field 'btn_accept_p_letter'");
    view = finder.findRequiredView(source, R.id.btn_accept_defalut_party_tip, "field 'btn_accept_defalut_party_tip'");
    target.btn_accept_defalut_party_tip = finder.castView(view, R.id.btn_accept_defalut_party_tip, "field 'btn_accept_defalut_party_tip'");
    view = finder.findRequiredView(source, R.id.btn_show_detial_no, "field 'btn_show_detial_no'");
    target.btn_show_detial_no = finder.castView(view, R.id.btn_show_detial_no, "field 'btn_show_detial_no'");
    view = finder.findRequiredView(source, R.id.btn_voice, "field 'btn_voice'");
    target.btn_voice = finder.castView(view, R.id.btn_voice, "field 'btn_voice'");
    view = finder.findRequiredView(source, R.id.btn_shake, "field 'btn_shake'");
    target.btn_shake = finder.castView(view, R.id.btn_shake, "field 'btn_shake'");
  }

  @Override
  public void reset(T target) {
    target.btn_accept_p_letter = null;
    target.btn_accept_defalut_party_tip = null;
    target.btn_show_detial_no = null;
    target.btn_voice = null;
    target.btn_shake = null;
  }
}
