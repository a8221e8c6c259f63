/*
 * Tab fragment with no views or data of its own; reselecting its tab does nothing.
 */
package com.dornenex.juyixia.one.ui.party.fragment;

import com.dornenex.juyixia.base.fragment.BaseNoToolbarFragment;
import com.dornenex.juyixia.one.ui.main.OnTabReselectListener;

public class AccordByTakeInCountFragment extends BaseNoToolbarFragment implements OnTabReselectListener {

    @Override
    public void onTabReselect() {

    }
}
