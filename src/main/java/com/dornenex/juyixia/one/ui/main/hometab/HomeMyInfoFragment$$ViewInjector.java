/*
 * Binds HomeMyInfoFragment's three display fields and its click handlers for ButterKnife. inject
 * looks up each id as a required view, so a missing id fails with the quoted field or method
 * description, and casts the three display views into the target's fields. Six rows each get a
 * DebouncingOnClickListener that forwards to target.onClick, which switches on the view id. reset
 * clears only the three fields and leaves the listeners on the views.
 */
package com.dornenex.juyixia.one.ui.main.hometab;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dornenex.juyixia.R;

public class HomeMyInfoFragment$$ViewInjector<T extends HomeMyInfoFragment> implements ButterKnife.Injector<T> {

    /**
     * Runs through ButterKnife.inject in the fragment's onViewCreated, with source being the
     * fragment's root view.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_avatar, "field 'iv_avatar'");
        target.iv_avatar = finder.castView(view, R.id.iv_avatar, "field 'iv_avatar'");
        view = finder.findRequiredView(source, R.id.tv_username, "field 'tv_username'");
        target.tv_username = finder.castView(view, R.id.tv_username, "field 'tv_username'");
        view = finder.findRequiredView(source, R.id.tv_account_info, "field 'tv_account_info'");
        target.tv_account_info = finder.castView(view, R.id.tv_account_info, "field 'tv_account_info'");
        view = finder.findRequiredView(source, R.id.rl_header, "method 'onClick'");
        // DebouncingOnClickListener ignores further clicks until the current one has been
        // dispatched, so a quick double tap opens only one screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_feedback_tip, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_message_tip, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_privacy_setting, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_recommend, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_rel_jumo, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Called through ButterKnife.reset in onDestroyView, so the fragment holds no views after its
     * view is destroyed.
     */
    @Override public void reset(T target) {
        target.iv_avatar = null;
        target.tv_username = null;
        target.tv_account_info = null;
    }
}
