/*
 * Binds SearchContactActivity's search field and result list into its public fields. It routes
 * clicks on searchBack_Btn through a debouncing listener to target.onClick. That button is not
 * stored in a field, so reset nulls only the two bound views. inject must run after the layout is
 * set, because every lookup is required.
 */
package com.dornenex.juyixia.one.ui.contact;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dornenex.juyixia.R;

public class SearchContactActivity$$ViewInjector<T extends SearchContactActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.searchkey, "field 'searchkey'");
        target.searchkey = finder.castView(view, R.id.searchkey, "field 'searchkey'");
        view = finder.findRequiredView(source, R.id.searchContentList, "field 'searchContentList'");
        target.searchContentList = finder.castView(view, R.id.searchContentList, "field 'searchContentList'");
        view = finder.findRequiredView(source, R.id.searchBack_Btn, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void reset(T target) {
        target.searchkey = null;
        target.searchContentList = null;
    }
}
