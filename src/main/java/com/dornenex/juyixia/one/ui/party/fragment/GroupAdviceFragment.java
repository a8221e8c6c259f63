package com.dornenex.juyixia.one.ui.party.fragment;

import com.dornenex.juyixia.base.fragment.BaseNoToolbarFragment;

/**
 * The group advice page of GroupAdviceActivity; it has no content of its own.
 */
public class GroupAdviceFragment extends BaseNoToolbarFragment {
}
