/*
 * Looks up the six views a LaunchedAParty uses in its layout, stores them in its fields, and
 * clears those fields again. inject runs one find-then-cast pair per id, and reset sets the same
 * six fields to null.
 */
package com.dornenex.juyixia.one.ui.party;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dornenex.juyixia.R;

public class LaunchedAParty$$ViewInjector<T extends LaunchedAParty> implements ButterKnife.Injector<T> {
    /**
     * Each findRequiredView is paired with a castView for the same id. The quoted field name is
     * only text for the error raised when the id is absent or the view has another type.
     * btnCusPartyActive is a plain View, so it needs no cast.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.btn_back_del, "field 'btn_back_del'");
        target.btn_back_del = finder.castView(view, R.id.btn_back_del, "field 'btn_back_del'");
        view = finder.findRequiredView(source, R.id.btn_save, "field 'btn_save'");
        target.btn_save = finder.castView(view, R.id.btn_save, "field 'btn_save'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
        target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
        view = finder.findRequiredView(source, R.id.btn_publish, "field 'btn_publish'");
        target.btn_publish = finder.castView(view, R.id.btn_publish, "field 'btn_publish'");
        view = finder.findRequiredView(source, R.id.btn_custom_party_active, "field 'btnCusPartyActive'");
        target.btnCusPartyActive = view;
        view = finder.findRequiredView(source, R.id.lv_party, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.lv_party, "field 'mListView'");
    }

    @Override public void reset(T target) {
        target.btn_back_del = null;
        target.btn_save = null;
        target.tv_title = null;
        target.btn_publish = null;
        target.btnCusPartyActive = null;
        target.mListView = null;
    }
}
