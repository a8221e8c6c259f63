/*
 * DialogFragment base with one lazily created loading dialog, shown and dismissed without letting
 * failures escape.
 */
package com.dornenex.juyixia.base.fragment;

import android.support.v4.app.DialogFragment;

import com.dornenex.juyixia.myview.LeiFuLoading;

/**
 * DialogFragment with the loading indicator of the other bases.
 */
public class BaseDialogFragment extends DialogFragment {

    private LeiFuLoading loading;

    public void showLoading() {
        try {
            if (loading == null) {
                // Built from getActivity(), which is null until the fragment is attached, so call
                // this only while attached.
                loading = new LeiFuLoading(getActivity());
            }
            loading.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissLoading() {
        try {
            if (loading != null && loading.isShowing()) {
                loading.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
