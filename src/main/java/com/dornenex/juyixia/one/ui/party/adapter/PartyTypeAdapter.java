/*
 * Shows one grid cell per ActiveType with a selectable button and its name, and reports taps on
 * the button through the item-child click listener.
 */
package com.dornenex.juyixia.one.ui.party.adapter;

import android.content.Context;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.dornenex.juyixia.R;
import com.dornenex.juyixia.model.ActiveType;
import com.dornenex.juyixia.utility.Constant;

public class PartyTypeAdapter extends BGAAdapterViewAdapter<ActiveType> {

    public PartyTypeAdapter(Context context) {
        super(context, R.layout.item_gridview_party_type);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper bgaViewHolderHelper) {
        bgaViewHolderHelper.setItemChildClickListener(R.id.btn_select_type);
    }

    @Override
    protected void fillData(BGAViewHolderHelper bgaViewHolderHelper, int position, ActiveType model) {
        // model.id is 1-based: id 1 takes PARTY_TYPE_SEL[0], so ids must run from 1 to the array's
        // length.
        bgaViewHolderHelper.setBackgroundRes(R.id.btn_select_type, Constant.PARTY_TYPE_SEL[model.id - 1]);
        bgaViewHolderHelper.setText(R.id.tv_take_in_user_name, model.type_name);
        // The checked state is drawn from model.check, so the selection lives in the data.
        bgaViewHolderHelper.setChecked(R.id.btn_select_type, model.check);
    }
}
