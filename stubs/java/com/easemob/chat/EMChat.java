// Stand-in for the EaseMob chat SDK 2.x (not served): SDK start-up and the notifier; the chat itself lives in EMChatManager.
package com.easemob.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class EMChat {

    private static final EMChat instance = new EMChat();

    private Context appContext;
    private boolean debugMode;

    public static EMChat getInstance() {
        return instance;
    }

    /** Also registers the notifier: the last receiver of the new-message broadcast. */
    public void init(Context context) {
        appContext = context.getApplicationContext();
        IntentFilter filter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
        filter.setPriority(-1);
        appContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                EMChatManager.getInstance().showNotification(context, intent.getStringExtra("msgid"));
            }
        }, filter);
    }

    Context context() {
        return appContext;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }
}
