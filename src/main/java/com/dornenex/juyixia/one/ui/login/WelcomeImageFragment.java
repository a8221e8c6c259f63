package com.dornenex.juyixia.one.ui.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dornenex.juyixia.R;
import com.dornenex.juyixia.base.fragment.BaseNoToolbarFragment;
import com.dornenex.juyixia.model.Welcome;
import com.dornenex.juyixia.utility.ImageLoaderOptions;
import com.dornenex.juyixia.utils.Helper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

/**
 * Shows one Welcome entry's image and reacts to taps with an analytics event and a toast. The
 * entry is held in a public field set by newInstance or setWelcomeImage, not in fragment
 * arguments.
 */
public class WelcomeImageFragment extends BaseNoToolbarFragment implements View.OnClickListener{
    public Welcome welcomeImage;
    protected ImageLoader imageLoader=ImageLoader.getInstance();
    public WelcomeImageFragment() {
    }

    public static WelcomeImageFragment newInstance(Welcome welcomeImage) {
        final WelcomeImageFragment fragment = new WelcomeImageFragment();
        // The entry goes into a field and not into the arguments Bundle, so a fragment the system
        // recreates on its own starts with welcomeImage null.
        fragment.welcomeImage = welcomeImage;
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUI();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, so layout parameters from the fragment_image root
        // are not applied against the container.
        return inflater.inflate(R.layout.fragment_image, null);
    }

    /**
     * Runs from onActivityCreated, after the view exists. With no Welcome set, the image is not
     * loaded and no click listener is attached.
     */
    private void initUI() {
        if(getView() != null ) {
            ImageView imageView = (ImageView)getView().findViewById(R.id.image);
            if(welcomeImage != null) {
                // The image loads asynchronously from welcomeImage.url, with white as the color
                // option passed to the loader.
                imageLoader.displayImage(welcomeImage.url, imageView, ImageLoaderOptions.global(R.color.white));
                imageView.setOnClickListener(this);
            }
        }

    }

    public void setWelcomeImage(Welcome welcomeImage) {
        this.welcomeImage = welcomeImage;
    }

    @Override
    public void onClick(View v) {
        // Every tap sends the analytics event first, even when there is no pic to show.
        MobclickAgent.onEvent(getActivity(), "Welcome_clickLoadUserImage");
        // This handler is attached only when welcomeImage was non-null, so the field is set here.
        // An empty pic logs the event and shows nothing.
        if(!TextUtils.isEmpty(welcomeImage.pic)) {
            Helper.showToast("id:" + v.getId() + "pic" + welcomeImage.pic);
        }
    }
}
