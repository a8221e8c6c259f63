/*
 * Guide page fragment that inflates its layout, keeps its image view in a public field and
 * attaches a click listener to the open button view.
 */
package com.dornenex.juyixia.one.ui.login.fragement;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dornenex.juyixia.R;
import com.dornenex.juyixia.base.fragment.BaseNoToolbarFragment;

/**
 * Fragment：引导页
 */
public class GuidePageFifthFragment extends BaseNoToolbarFragment {
    /**
     * Public, and assigned only in onCreateView, so it is null until the view exists and points to
     * the newest view after each re-creation.
     */
    public ImageView ivFifth;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_guide_page_fifth, container, false);
        ivFifth = (ImageView) rootView.findViewById(R.id.iv_fifth);
        rootView.findViewById(R.id.iv_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return rootView;
    }
}
