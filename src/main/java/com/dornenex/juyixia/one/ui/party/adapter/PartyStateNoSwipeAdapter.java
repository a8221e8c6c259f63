/*
 * Fills one list row per PartyState with theme, owner, payment label, member count, time, status
 * badge and picture. A payment_type of "0" shows "AA"; any other value shows the other label.
 * c_time is read as epoch milliseconds and shown as yy-MM-dd HH:mm. Status 3 and 5 choose the
 * badge and picture; for 5, c_time compared with the current time decides which pair is shown.
 */
package com.dornenex.juyixia.one.ui.party.adapter;

import android.content.Context;
import android.text.TextUtils;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.dornenex.juyixia.R;
import com.dornenex.juyixia.model.PartyState;
import com.dornenex.juyixia.utils.DateHelper;

import java.util.Date;

public class PartyStateNoSwipeAdapter extends BGAAdapterViewAdapter<PartyState> {


    public PartyStateNoSwipeAdapter(Context context) {
        super(context, R.layout.list_home_party_state_noswipe_item);
    }

    /**
     * No child views are registered, so rows report no child clicks.
     */
    @Override
    protected void setItemChildListener(BGAViewHolderHelper bgaViewHolderHelper) {

    }

    @Override
    protected void fillData(BGAViewHolderHelper bgaViewHolderHelper, int position, PartyState partyState) {
        bgaViewHolderHelper.setText(R.id.tv_state_theme, partyState.party_theme)
                .setText(R.id.tv_state_owner, partyState.user_name)
                .setText(R.id.tv_state_pay, partyState.payment_type.equals("0")?"AA":"我请")
                .setText(R.id.tv_state_menber_count, "" + partyState.participate_num);
        if (!TextUtils.isEmpty(partyState.c_time)) {
            // c_time must be a numeric string of milliseconds; an empty value leaves the time view
            // as it was.
            bgaViewHolderHelper.setText(R.id.tv_state_time, DateHelper.format(new Date(Long.valueOf(partyState.c_time)), "yy-MM-dd HH:mm"));
        }
        // status must parse as an integer. Values other than 3 and 5 leave both backgrounds
        // untouched.
        switch (Integer.parseInt(partyState.status)){
            case 3:{
                bgaViewHolderHelper.setBackgroundRes(R.id.iv_party_state, R.drawable.ic_party_lauch_ing);
                bgaViewHolderHelper.setBackgroundRes(R.id.iv_state_pic, R.drawable.test_party_img01);
                break;
            }
            case 5:{
                // Party time still ahead: about to start; otherwise in progress
                if (DateHelper.bigger(new Date(Long.valueOf(partyState.c_time)),new Date(System.currentTimeMillis()))){
                    bgaViewHolderHelper.setBackgroundRes(R.id.iv_party_state, R.drawable.ic_party_will_start);
                    bgaViewHolderHelper.setBackgroundRes(R.id.iv_state_pic, R.drawable.test_party_img02);
                }
                else
                {
                    bgaViewHolderHelper.setBackgroundRes(R.id.iv_party_state, R.drawable.ic_party_do_ing);
                    bgaViewHolderHelper.setBackgroundRes(R.id.iv_state_pic, R.drawable.test_party_img03);
                }
                break;}
        }
    }
}
