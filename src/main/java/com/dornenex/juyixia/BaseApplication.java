/*
 * Application entry point: stores itself as the process-wide context, then starts the image
 * loader, the Volley queue, the map SDK and chat, and keeps a flag for whether the main screen is
 * open.
 */
package com.dornenex.juyixia;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.baidu.mapapi.SDKInitializer;
import com.dornenex.juyixia.api.http.RequestManager;
import com.dornenex.juyixia.one.ui.chat.ChatLoginUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class BaseApplication extends Application {

    private static BaseApplication instance;

    /**
     * Read by AccountUtils to decide whether leaving the profile screen only finishes it or opens
     * the main screen.
     */
    private boolean isMainOpened = false;

    public static Context context() {
        return instance;
    }

    public static Resources resources() {
        return instance.getResources();
    }

    public boolean getIsMainOpened() {
        return isMainOpened;
    }

    public void setIsMainActivityOpened(boolean opened) {
        isMainOpened = opened;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so context() and resources() already work inside the initializers below;
        // before this, context() returns null.
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        RequestManager.init(this);
        SDKInitializer.initialize(this);
        ChatLoginUtil.initHXSuccess = ChatLoginUtil.hxSDKHelper.onInit(this);
        // A user still logged in from an earlier start goes back into chat.
        ChatLoginUtil.login();
    }
}
