/*
 * Binds FriendGroupActivity's views to its public fields and sends clicks on the search view to
 * target.onClick. inject looks up each id in source, casts the view, and stores it in the matching
 * field. A missing id makes findRequiredView fail during inject, so the layout must already be set
 * when inject runs. reset nulls the five view fields, but the click listener stays attached to the
 * search view.
 */
package com.dornenex.juyixia.one.ui.contact;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dornenex.juyixia.R;
import com.dornenex.juyixia.myview.SideBar01;

public class FriendGroupActivity$$ViewInjector<T extends com.dornenex.juyixia.one.ui.contact.FriendGroupActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_input_group, "field 'etGroupName'");
    target.etGroupName = finder.castView(view, R.id.et_input_group, "field 'etGroupName'");
    view = finder.findRequiredView(source, R.id.list_contact, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list_contact, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.sb_index, "field 'indexBar'");
    target.indexBar = finder.castView(view, R.id.sb_index, "field 'indexBar'");
    view = finder.findRequiredView(source, R.id.tv_group_count, "field 'mCount'");
    target.mCount = finder.castView(view, R.id.tv_group_count, "field 'mCount'");
    view = finder.findRequiredView(source, R.id.dialog, "field 'mDialogText'");
    target.mDialogText = finder.castView(view, R.id.dialog, "field 'mDialogText'");
    // No field keeps the search view. It is looked up only to attach the debouncing listener,
    // which is why reset has nothing to clear for it.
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
    target.etGroupName = null;
    target.mListView = null;
    target.indexBar = null;
    target.mCount = null;
    target.mDialogText = null;
  }
}
