/*
 * Binds GroupDetialActivity's side bar, contact list and letter view to its fields, and sends
 * clicks on the search view through a debouncing listener to target.onClick. Each id is looked up
 * in source and cast, and a missing id makes findRequiredView fail during inject. reset nulls the
 * three fields and leaves the listener on the view.
 */
package com.dornenex.juyixia.one.ui.contact;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dornenex.juyixia.R;
import com.dornenex.juyixia.myview.SideBar01;

public class GroupDetialActivity$$ViewInjector<T extends com.dornenex.juyixia.one.ui.contact.GroupDetialActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sb_index, "field 'indexBar'");
    target.indexBar = finder.castView(view, R.id.sb_index, "field 'indexBar'");
    view = finder.findRequiredView(source, R.id.list_contact, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list_contact, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.dialog, "field 'mDialogText'");
    target.mDialogText = finder.castView(view, R.id.dialog, "field 'mDialogText'");
    // The search view is not stored in a field; it is looked up only to attach the click handler.
    view = finder.findRequiredView(source, R.id.tv_search, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override public void reset(T target) {
    target.indexBar = null;
    target.mListView = null;
    target.mDialogText = null;
  }
}
