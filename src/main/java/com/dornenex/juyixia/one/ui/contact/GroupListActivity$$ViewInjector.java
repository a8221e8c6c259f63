/*
 * Binds GroupListActivity's views once its layout is set. inject looks up the required list view,
 * casts it and stores it in the target's listview field. It then routes clicks on the search view
 * through a debouncing listener to target.onClick. reset clears only the list field.
 */
package com.dornenex.juyixia.one.ui.contact;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dornenex.juyixia.R;

public class GroupListActivity$$ViewInjector<T extends GroupListActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
        target.listview = finder.castView(view, R.id.listview, "field 'listview'");
        view = finder.findRequiredView(source, R.id.tv_search, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void reset(T target) {
        target.listview = null;
    }
}
