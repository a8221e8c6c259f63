// Stand-in for the EaseMob chat SDK 2.x (not served): chat settings and the notification hooks, kept as given.
package com.easemob.chat;

import android.app.Notification;

public class EMChatOptions {

    private boolean useRoster;
    private boolean notificationEnable = true;
    private boolean noticeBySound = true;
    private boolean noticedByVibrate = true;
    private OnMessageNotifyListener notifyListener;
    private OnNotificationClickListener notificationClickListener;

    public void setUseRoster(boolean useRoster) {
        this.useRoster = useRoster;
    }

    /** Whether a new message posts a notification at all (on by default). */
    public void setNotificationEnable(boolean enable) {
        notificationEnable = enable;
    }

    public void setNoticeBySound(boolean sound) {
        noticeBySound = sound;
    }

    public void setNoticedByVibrate(boolean vibrate) {
        noticedByVibrate = vibrate;
    }

    public void setNotifyText(OnMessageNotifyListener listener) {
        notifyListener = listener;
    }

    public void setOnNotificationClickListener(OnNotificationClickListener listener) {
        notificationClickListener = listener;
    }

    boolean notificationEnable() {
        return notificationEnable;
    }

    /** The notification's defaults: sound and vibration as set. */
    int notificationDefaults() {
        return (noticeBySound ? Notification.DEFAULT_SOUND : 0)
                | (noticedByVibrate ? Notification.DEFAULT_VIBRATE : 0);
    }

    OnMessageNotifyListener notifyListener() {
        return notifyListener;
    }

    OnNotificationClickListener notificationClickListener() {
        return notificationClickListener;
    }
}
