package com.dornenex.juyixia.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dornenex.juyixia.base.activity.BaseFragment;

/**
 * BaseFragment without the title bar: subclasses supply their whole view in onCreateView.
 */
public class BaseNoToolbarFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return getResId() != 0 ? inflater.inflate(getResId(), container, false) : null;
    }
}
