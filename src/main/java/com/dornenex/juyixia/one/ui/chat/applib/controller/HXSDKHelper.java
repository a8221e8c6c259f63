/*
 * Starts the Easemob chat SDK once per helper and keeps the chat login id and password, read
 * lazily from the model the subclass supplies. onInit must run before the other methods, since it
 * sets appContext and hxModel; it then applies the model's options and registers a connection
 * listener that turns account-removed and conflict disconnects into the subclass's two callbacks.
 */
package com.dornenex.juyixia.one.ui.chat.applib.controller;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMError;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chat.OnMessageNotifyListener;
import com.easemob.chat.OnNotificationClickListener;
import com.dornenex.juyixia.one.ui.chat.applib.model.HXSDKModel;

/**
 * Starts the chat SDK once, keeps the chat account through the model, and passes connection
 * losses to the subclass.
 */
public abstract class HXSDKHelper {

    protected Context appContext;
    protected HXSDKModel hxModel;
    private String hxId;
    private String password;
    /**
     * Guards onInit; it is set only after every setup step and is read and written under the
     * object's lock.
     */
    private boolean sdkInited = false;

    public synchronized boolean onInit(Context context) {
        // A later call returns at once and ignores the new context.
        if (sdkInited) {
            return true;
        }
        appContext = context;
        hxModel = createModel();
        EMChat.getInstance().init(context);
        EMChat.getInstance().setDebugMode(hxModel.isDebugMode());
        initHXOptions();
        initListener();
        sdkInited = true;
        return true;
    }

    protected abstract HXSDKModel createModel();

    public HXSDKModel getModel() {
        return hxModel;
    }

    public String getHXId() {
        // Cached after the first read from the model; while the model gives null, every call reads
        // it again.
        if (hxId == null) {
            hxId = hxModel.getHXId();
        }
        return hxId;
    }

    public void setHXId(String hxId) {
        // The cache changes only when the model reports the save succeeded, so the two stay in
        // step.
        if (hxModel.saveHXId(hxId)) {
            this.hxId = hxId;
        }
    }

    public String getPassword() {
        if (password == null) {
            password = hxModel.getPwd();
        }
        return password;
    }

    public void setPassword(String password) {
        if (hxModel.savePassword(password)) {
            this.password = password;
        }
    }

    protected void initHXOptions() {
        EMChatOptions options = EMChatManager.getInstance().getChatOptions();
        options.setUseRoster(hxModel.getUseHXRoster());
        // Both listeners are null here; subclasses override the two getters below to supply them.
        options.setNotifyText(getMessageNotifyListener());
        options.setOnNotificationClickListener(getNotificationClickListener());
    }

    protected OnMessageNotifyListener getMessageNotifyListener() {
        return null;
    }

    protected OnNotificationClickListener getNotificationClickListener() {
        return null;
    }

    protected void initListener() {
        EMChatManager.getInstance().addConnectionListener(new EMConnectionListener() {
            @Override
            public void onConnected() {
            }

            @Override
            public void onDisconnected(int error) {
                // Other disconnect errors are ignored.
                if (error == EMError.USER_REMOVED) {
                    onCurrentAccountRemoved();
                } else if (error == EMError.CONNECTION_CONFLICT) {
                    onConnectionConflict();
                }
            }
        });
    }

    protected abstract void onCurrentAccountRemoved();

    protected abstract void onConnectionConflict();

    public void logout(EMCallBack callback) {
        // Clears the saved password through the model before the SDK logout runs; the chat id is
        // kept.
        setPassword(null);
        EMChatManager.getInstance().logout(callback);
    }
}
