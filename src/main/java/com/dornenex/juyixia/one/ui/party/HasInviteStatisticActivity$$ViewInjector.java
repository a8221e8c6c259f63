/*
 * Binds the views that HasInviteStatisticActivity declares to its public fields, and clears them
 * again. inject finds each id in source through the finder, casts it to the field's type and
 * stores it on target. It then gives rl_has_agree a debounced click listener that forwards to
 * target.onClick. reset nulls the same fifteen fields, and inject can only succeed after the
 * layout holding all these ids has been set.
 */
package com.dornenex.juyixia.one.ui.party;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dornenex.juyixia.R;

public class HasInviteStatisticActivity$$ViewInjector<T extends com.dornenex.juyixia.one.ui.party.HasInviteStatisticActivity> implements ButterKnife.Injector<T> {
  /**
   * Lookups run in the order written. An absent id stops the injection with an error that quotes
   * the description string, so every field after the missing view stays unset.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The one local view is reused for each lookup, and castView returns it as the declared type
    // of the field it is assigned to, here a GridView.
    view = finder.findRequiredView(source, R.id.lv_gridview, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.lv_gridview, "field 'mGridView'");
    view = finder.findRequiredView(source, R.id.tv_invite_user_count, "field 'mCount'");
    target.mCount = finder.castView(view, R.id.tv_invite_user_count, "field 'mCount'");
    view = finder.findRequiredView(source, R.id.progressBar_agree, "field 'progressBarAgree'");
    target.progressBarAgree = finder.castView(view, R.id.progressBar_agree, "field 'progressBarAgree'");
    // The agree row's percentage and count fields use the ids tv_per_num and tv_per_count, which
    // have no suffix, while the ids of the other three rows carry the row name.
    view = finder.findRequiredView(source, R.id.tv_per_num, "field 'tv_per_num_agree'");
    target.tv_per_num_agree = finder.castView(view, R.id.tv_per_num, "field 'tv_per_num_agree'");
    view = finder.findRequiredView(source, R.id.tv_per_count, "field 'tv_per_count_agree'");
    target.tv_per_count_agree = finder.castView(view, R.id.tv_per_count, "field 'tv_per_count_agree'");
    view = finder.findRequiredView(source, R.id.progressBar_disagress, "field 'progressBar_disagress'");
    target.progressBar_disagress = finder.castView(view, R.id.progressBar_disagress, "field 'progressBar_disagress'");
    view = finder.findRequiredView(source, R.id.tv_per_num_disagress, "field 'tv_per_num_disagress'");
    target.tv_per_num_disagress = finder.castView(view, R.id.tv_per_num_disagress, "field 'tv_per_num_disagress'");
    view = finder.findRequiredView(source, R.id.tv_per_count_disagress, "field 'tv_per_count_disagress'");
    target.tv_per_count_disagress = finder.castView(view, R.id.tv_per_count_disagress, "field 'tv_per_count_disagress'");
    view = finder.findRequiredView(source, R.id.progressBar_not_viewed, "field 'progressBar_not_viewed'");
    target.progressBar_not_viewed = finder.castView(view, R.id.progressBar_not_viewed, "field 'progressBar_not_viewed'");
    view = finder.findRequiredView(source, R.id.tv_per_num_not_viewed, "field 'tv_per_num_not_viewed'");
    target.tv_per_num_not_viewed = finder.castView(view, R.id.tv_per_num_not_viewed, "field 'tv_per_num_not_viewed'");
    view = finder.findRequiredView(source, R.id.tv_per_count_not_viewed, "field 'tv_per_count_not_viewed'");
    target.tv_per_count_not_viewed = finder.castView(view, R.id.tv_per_count_not_viewed, "field 'tv_per_count_not_viewed'");
    view = finder.findRequiredView(source, R.id.progressBar_did_not_respond, "field 'progressBar_did_not_respond'");
    target.progressBar_did_not_respond = finder.castView(view, R.id.progressBar_did_not_respond, "field 'progressBar_did_not_respond'");
    view = finder.findRequiredView(source, R.id.tv_per_num_did_not_respond, "field 'tv_per_num_did_not_respond'");
    target.tv_per_num_did_not_respond = finder.castView(view, R.id.tv_per_num_did_not_respond, "field 'tv_per_num_did_not_respond'");
    view = finder.findRequiredView(source, R.id.tv_per_count_did_not_respond, "field 'tv_per_count_did_not_respond'");
    target.tv_per_count_did_not_respond = finder.castView(view, R.id.tv_per_count_did_not_respond, "field 'tv_per_count_did_not_respond'");
    view = finder.findRequiredView(source, R.id.btn_invite_user_edit, "field 'btn_invite_user_edit'");
    target.btn_invite_user_edit = finder.castView(view, R.id.btn_invite_user_edit, "field 'btn_invite_user_edit'");
    // rl_has_agree gets no field of its own; it is found only so that it can receive the click
    // binding below.
    view = finder.findRequiredView(source, R.id.rl_has_agree, "method 'onClick'");
    // DebouncingOnClickListener drops clicks that follow each other too quickly, so a double tap
    // reaches target.onClick only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the view fields are cleared here; the click listener set on rl_has_agree stays attached
   * to that view.
   */
  @Override public void reset(T target) {
    target.mGridView = null;
    target.mCount = null;
    target.progressBarAgree = null;
    target.tv_per_num_agree = null;
    target.tv_per_count_agree = null;
    target.progressBar_disagress = null;
    target.tv_per_num_disagress = null;
    target.tv_per_count_disagress = null;
    target.progressBar_not_viewed = null;
    target.tv_per_num_not_viewed = null;
    target.tv_per_count_not_viewed = null;
    target.progressBar_did_not_respond = null;
    target.tv_per_num_did_not_respond = null;
    target.tv_per_count_did_not_respond = null;
    target.btn_invite_user_edit = null;
  }
}
