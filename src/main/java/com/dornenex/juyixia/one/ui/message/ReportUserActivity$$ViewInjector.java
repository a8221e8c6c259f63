/*
 * Connects ReportUserActivity's four annotated view fields, and its commit button's click, to
 * views found in source. inject runs while the activity sets up, and reset clears the fields
 * again.
 */
package com.dornenex.juyixia.one.ui.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dornenex.juyixia.R;

public class ReportUserActivity$$ViewInjector<T extends ReportUserActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at inject time if the id is absent, instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.header_image, "field 'header_image'");
    target.header_image = finder.castView(view, R.id.header_image, "field 'header_image'");
    view = finder.findRequiredView(source, R.id.username, "field 'username'");
    target.username = finder.castView(view, R.id.username, "field 'username'");
    view = finder.findRequiredView(source, R.id.nickname, "field 'nickname'");
    target.nickname = finder.castView(view, R.id.nickname, "field 'nickname'");
    view = finder.findRequiredView(source, R.id.rg_report_info, "field 'mReportGroup'");
    target.mReportGroup = finder.castView(view, R.id.rg_report_info, "field 'mReportGroup'");
    view = finder.findRequiredView(source, R.id.btn_commit, "method 'onClick'");
    // DebouncingOnClickListener ignores a second click that arrives in quick succession, so a
    // double tap posts only one report.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the fields are nulled; the click listener stays attached to the commit button.
   */
  @Override public void reset(T target) {
    target.header_image = null;
    target.username = null;
    target.nickname = null;
    target.mReportGroup = null;
  }
}
