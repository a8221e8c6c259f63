package com.dornenex.juyixia.one.ui.chat.applib.model;

/**
 * Settings of the chat SDK and the stored chat account.
 */
public abstract class HXSDKModel {

    public abstract boolean saveHXId(String hxId);

    public abstract String getHXId();

    public abstract boolean savePassword(String pwd);

    public abstract String getPwd();

    public abstract boolean isDebugMode();

    public abstract boolean getUseHXRoster();

    public abstract String getAppProcessName();
}
