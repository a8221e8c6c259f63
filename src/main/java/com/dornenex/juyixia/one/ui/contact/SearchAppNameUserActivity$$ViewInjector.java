/*
 * Binds SearchAppNameUserActivity's three views. inject finds each required view by id and casts
 * it into the matching public field of the target, and reset sets all three fields back to null.
 * Unlike the other injectors here it attaches no click listener, so the activity wires
 * searchBack_Btn itself.
 */
package com.dornenex.juyixia.one.ui.contact;

import android.view.View;

import butterknife.ButterKnife;

import com.dornenex.juyixia.R;

public class SearchAppNameUserActivity$$ViewInjector<T extends SearchAppNameUserActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.searchBack_Btn, "field 'searchBack_Btn'");
        target.searchBack_Btn = finder.castView(view, R.id.searchBack_Btn, "field 'searchBack_Btn'");
        view = finder.findRequiredView(source, R.id.searchkey, "field 'searchkey'");
        target.searchkey = finder.castView(view, R.id.searchkey, "field 'searchkey'");
        view = finder.findRequiredView(source, R.id.searchContentList, "field 'searchContentList'");
        target.searchContentList = finder.castView(view, R.id.searchContentList, "field 'searchContentList'");
    }

    @Override
    public void reset(T target) {
        target.searchBack_Btn = null;
        target.searchkey = null;
        target.searchContentList = null;
    }
}
