// Stand-in for the EaseMob chat SDK 2.x (not served): chat settings and the notification hooks, kept as given.
package com.easemob.chat;

public class EMChatOptions {

    private boolean useRoster;
    private OnMessageNotifyListener notifyListener;
    private OnNotificationClickListener notificationClickListener;

    public void setUseRoster(boolean useRoster) {
        this.useRoster = useRoster;
    }

    public void setNotifyText(OnMessageNotifyListener listener) {
        notifyListener = listener;
    }

    public void setOnNotificationClickListener(OnNotificationClickListener listener) {
        notificationClickListener = listener;
    }

    OnMessageNotifyListener notifyListener() {
        return notifyListener;
    }

    OnNotificationClickListener notificationClickListener() {
        return notificationClickListener;
    }
}
