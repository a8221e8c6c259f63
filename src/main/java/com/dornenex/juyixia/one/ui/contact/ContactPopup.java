/*
 * A popup that offers two actions, creating a group or adding a friend. Each action starts its
 * screen and then closes the popup, and a tap on root_layout only closes it. rootView is set only
 * by getView, and findViews and getStartAnimViewGroup both look views up in it, so getView must
 * have run before either of them.
 */
package com.dornenex.juyixia.one.ui.contact;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;

import com.dornenex.juyixia.R;
import com.dornenex.juyixia.one.ui.message.AddFriendUserActivity;
import com.dornenex.juyixia.widget.popup.BasePopup;

public class ContactPopup extends BasePopup implements View.OnClickListener{

    /**
     * The inflated popup layout, shared by findViews, getStartAnimViewGroup and nothing else in
     * this class.
     */
    private View rootView;

    public ContactPopup(Activity mct) {
        super(mct);

        findViews();
    }

    /**
     * Called from the constructor; it dereferences rootView, so getView must already have assigned
     * it by this point.
     */
    private void findViews() {
        rootView.findViewById(R.id.ll_create_group).setOnClickListener(this);
        rootView.findViewById(R.id.ll_add_friend).setOnClickListener(this);
        rootView.findViewById(R.id.root_layout).setOnClickListener(this);
    }

    @Override
    public Animation loadAnim() {
        return null;
    }

    @Override
    public View getView() {
        // Inflated with a null parent, so the XML root's layout params are not resolved against
        // any container.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.popup_by_choose_contact, null);
        return rootView;
    }

    @Override
    public View getStartAnimViewGroup() {
        return rootView.findViewById(R.id.rl_popup_change_filter);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Ids not listed here fall through with no effect.
        switch (v.getId()){
            case R.id.ll_create_group:
                intent = new Intent(mct, FriendGroupActivity.class);
                mct.startActivity(intent);
                dismiss();
                break;

            case R.id.ll_add_friend:
                intent = new Intent(mct, AddFriendUserActivity.class);
                mct.startActivity(intent);
                dismiss();
                break;

            case R.id.root_layout:
                dismiss();
                break;
        }
    }


}
