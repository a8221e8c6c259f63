/*
 * Sets the chat SDK model's settings for this app: debug mode and the SDK's own roster are
 * switched on, and the process name it reports is the app's package name.
 */
package com.dornenex.juyixia.one.ui.chat;

import android.content.Context;

import com.dornenex.juyixia.one.ui.chat.applib.model.DefaultHXSDKModel;

public class JuyixiaHXSdkModel extends DefaultHXSDKModel {

    public JuyixiaHXSdkModel(Context ctx) {
        super(ctx);
    }

    @Override
    public boolean isDebugMode() {
        return true;
    }

    @Override
    public boolean getUseHXRoster() {
        return true;
    }

    @Override
    public String getAppProcessName() {
        return context.getPackageName();
    }
}
