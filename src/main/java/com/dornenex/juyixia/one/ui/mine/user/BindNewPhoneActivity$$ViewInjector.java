/*
 * Binds BindNewPhoneActivity's phone field, code field and send button to their views by id with
 * ButterKnife. Each view is fetched through findRequiredView, and reset clears the fields again.
 */
package com.dornenex.juyixia.one.ui.mine.user;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.dornenex.juyixia.R;

import net.soulwolf.widget.speedyselector.widget.SelectorTextView;

public class BindNewPhoneActivity$$ViewInjector<T extends com.dornenex.juyixia.one.ui.mine.user.BindNewPhoneActivity> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
    view = finder.findRequiredView(source, R.id.et_new_phone_number, "field 'mNewPhone'");
    target.mNewPhone = finder.castView(view, R.id.et_new_phone_number, "field 'mNewPhone'");
    view = finder.findRequiredView(source, R.id.et_input_code, "field 'mCode'");
    target.mCode = finder.castView(view, R.id.et_input_code, "field 'mCode'");
    view = finder.findRequiredView(source, R.id.btn_get_code, "field 'btnSend'");
    target.btnSend = finder.castView(view, R.id.btn_get_code, "field 'btnSend'");
    }

    @Override
    public void reset(T target) {
        // Drops the view references so the target no longer holds them after reset.
        target.mNewPhone = null;
    target.mCode = null;
    target.btnSend = null;
    }
}
