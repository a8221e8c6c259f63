/*
 * Binds ChatMoreSetting: stores the blacklist toggle, message row and report button in fields and
 * sends clicks on the report, search history and clear history views to onClick. The report button
 * is both stored and given a listener. reset nulls the three stored fields.
 */
package com.dornenex.juyixia.one.ui.message;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dornenex.juyixia.R;

public class ChatMoreSetting$$ViewInjector<T extends ChatMoreSetting>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.btn_add_to_black_list, "field 'btn_add_to_black_list'");
        // castView checks the found view against the field's ToggleButton type.
        target.btn_add_to_black_list = finder.castView(view, R.id.btn_add_to_black_list, "field 'btn_add_to_black_list'");
        view = finder.findRequiredView(source, R.id.rl_message, "field 'rl_message'");
        // The field is a plain View, so no cast is needed.
        target.rl_message = view;
        view = finder.findRequiredView(source, R.id.btn_user_report, "field 'btn_user_report' and method 'onClick'");
        target.btn_user_report = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_search_chat_history, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_clear_chat_history, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void reset(T target) {

        target.btn_add_to_black_list = null;
        target.rl_message = null;
        target.btn_user_report = null;

    }
}
