/*
 * Binds the activity's list view and current-position label by view id into its public fields, and
 * sets both back to null on reset. The field name passed with each lookup lets a missing or
 * mistyped view be reported against that field.
 */
package com.dornenex.juyixia.one.ui.map;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dornenex.juyixia.R;

public class MapInfoCircumActivity$$ViewInjector<T extends com.dornenex.juyixia.one.ui.map.MapInfoCircumActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.tv_current_pos, "field 'tv_current_pos'");
    target.tv_current_pos = finder.castView(view, R.id.tv_current_pos, "field 'tv_current_pos'");
  }

  @Override public void reset(T target) {
    target.mListView = null;
    target.tv_current_pos = null;
  }
}
