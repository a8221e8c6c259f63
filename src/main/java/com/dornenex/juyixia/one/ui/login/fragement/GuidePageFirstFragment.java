/*
 * Guide page fragment that inflates its layout and starts the scale animation on its image each
 * time the view is created, so every new view plays the animation again.
 */
package com.dornenex.juyixia.one.ui.login.fragement;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.dornenex.juyixia.BaseApplication;
import com.dornenex.juyixia.R;
import com.dornenex.juyixia.base.fragment.BaseNoToolbarFragment;

/**
 * Fragment：引导页
 */
public class GuidePageFirstFragment extends BaseNoToolbarFragment {
    /**
     * Assigned only in onCreateView, so it is null before the view exists.
     */
    public ImageView ivFirst;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_guide_page_first, container, false);
        ivFirst = (ImageView) rootView.findViewById(R.id.iv_first);
        Animation animation = AnimationUtils.loadAnimation(BaseApplication.context(), R.anim.guide_scale);
        // Started right after inflation, before the view is attached, so the animation begins once
        // the image is first drawn.
        ivFirst.startAnimation(animation);
        return rootView;
    }
}
