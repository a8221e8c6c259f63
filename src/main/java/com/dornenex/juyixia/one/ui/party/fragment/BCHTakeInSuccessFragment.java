/*
 * Opens as a dialog with no title bar. The avatar url travels in the fragment's arguments:
 * newInstance stores it under HEAD_IMG, and onCreateView reads it back and loads it into the head
 * image with the avatar display options. The OK button closes the dialog.
 */
package com.dornenex.juyixia.one.ui.party.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.dornenex.juyixia.R;
import com.dornenex.juyixia.base.fragment.BaseDialogFragment;
import com.dornenex.juyixia.utility.ImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Tells the user that joining a bai chi huo party succeeded, with the organiser's avatar.
 */
public class BCHTakeInSuccessFragment extends BaseDialogFragment {

    private static final String HEAD_IMG = "head_img";

    /**
     * The url is kept in the arguments Bundle, which Android restores when it recreates the
     * fragment, so it survives recreation such as rotation.
     */
    public static BCHTakeInSuccessFragment newInstance(String headImg) {
        BCHTakeInSuccessFragment fragment = new BCHTakeInSuccessFragment();
        Bundle args = new Bundle();
        args.putString(HEAD_IMG, headImg);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestWindowFeature must run before the dialog's content is set, and that happens after
        // onCreateDialog returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bch_take_in_success, container, false);
        // A null or empty url, or a failed load, shows the default head, because avatar() uses it
        // as the placeholder for those cases.
        ImageLoader.getInstance().displayImage(getArguments().getString(HEAD_IMG),
                (ImageView) view.findViewById(R.id.iv_bch_head), ImageLoaderOptions.avatar());
        view.findViewById(R.id.btn_bch_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss does not throw when the host's state has already been
                // saved, as dismiss would.
                dismissAllowingStateLoss();
            }
        });
        return view;
    }
}
