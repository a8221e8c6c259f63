// Stand-in for the EaseMob chat SDK 2.x (not served): login and the conversations of every account, in memory.
package com.easemob.chat;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Each account's conversations are kept by its user name, each conversation by the peer's user
 * name or the group id. A one-to-one message sent is also put, unread, into the recipient's
 * conversation with the sender, where the recipient finds it after logging in here: at that login
 * it is announced by the ordered new-message broadcast, whose last receiver (EMChat's notifier)
 * shows the notification unless an app receiver aborted it. Callbacks are posted to the main looper.
 */
public class EMChatManager {

    private static final EMChatManager instance = new EMChatManager();
    private static final int NOTIFICATION_ID = 341;

    private final Map<String, Hashtable<String, EMConversation>> accounts = new HashMap<>();
    private final Map<String, List<EMMessage>> waiting = new HashMap<>();
    private final List<EMConnectionListener> connectionListeners = new ArrayList<>();
    private final EMChatOptions chatOptions = new EMChatOptions();
    private String currentUser;
    private String currentUserNick;

    public static EMChatManager getInstance() {
        return instance;
    }

    public EMChatOptions getChatOptions() {
        return chatOptions;
    }

    public synchronized void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    /** Any non-empty user name and password logs in; that account becomes the current one. */
    public void login(String userName, String password, final EMCallBack callback) {
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            post(() -> callback.onError(-1, "user name or password is empty"));
            return;
        }
        final List<EMConnectionListener> listeners;
        synchronized (this) {
            currentUser = userName;
            listeners = new ArrayList<>(connectionListeners);
        }
        post(() -> {
            for (EMConnectionListener listener : listeners) {
                listener.onConnected();
            }
            callback.onSuccess();
            deliver(userName);
        });
    }

    private void deliver(String account) {
        List<EMMessage> messages;
        synchronized (this) {
            messages = waiting.remove(account);
        }
        if (messages != null) {
            announce(messages.iterator());
        }
    }

    /** One new-message broadcast at a time: the next goes out when the last receiver had this one. */
    private void announce(final Iterator<EMMessage> messages) {
        if (!messages.hasNext()) {
            return;
        }
        EMMessage message = messages.next();
        Intent intent = new Intent(getNewMessageBroadcastAction()).putExtra("msgid", message.getMsgId())
                .putExtra("from", message.getFrom()).putExtra("type", message.getType().ordinal());
        EMChat.getInstance().context().sendOrderedBroadcast(intent, null, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                announce(messages);
            }
        }, null, Activity.RESULT_OK, null, null);
    }

    /**
     * The new-message notification, unless the options turned notifications off: texts from the
     * app's notify listener (null title / 0 icon: the app's), tap from its click listener, sound and
     * vibration as the options say.
     */
    void showNotification(Context context, String msgId) {
        if (!chatOptions.notificationEnable()) {
            return;
        }
        EMMessage message = getMessage(msgId);
        OnMessageNotifyListener texts = chatOptions.notifyListener();
        int senders = 0;
        for (EMConversation conversation : getAllConversations().values()) {
            senders += conversation.getUnreadMsgCount() > 0 ? 1 : 0;
        }
        String title = texts.onSetNotificationTitle(message);
        int icon = texts.onSetSmallIcon(message);
        Intent open = chatOptions.notificationClickListener().onNotificationClick(message);
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(icon != 0 ? icon : context.getApplicationInfo().icon)
                .setContentTitle(title != null ? title : context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setTicker(texts.onNewMessageNotify(message))
                .setContentText(texts.onLatestMessageNotify(message, senders, getUnreadMsgsCount()))
                .setAutoCancel(true)
                .setDefaults(chatOptions.notificationDefaults())
                .setContentIntent(PendingIntent.getActivity(context, 0, open,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .build();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, notification);
    }

    public void logout(final EMCallBack callback) {
        synchronized (this) {
            currentUser = null;
            currentUserNick = null;
        }
        post(() -> {
            if (callback != null) {
                callback.onSuccess();
            }
        });
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }

    public synchronized boolean updateCurrentUserNick(String nick) {
        currentUserNick = nick;
        return true;
    }

    public void loadAllConversations() {
        // Every account's conversations are already held in memory.
    }

    public synchronized Hashtable<String, EMConversation> getAllConversations() {
        return new Hashtable<>(conversationsOf(currentUser));
    }

    public synchronized EMConversation getConversation(String userName) {
        return conversation(currentUser, userName);
    }

    public synchronized boolean deleteConversation(String userName, boolean isGroup) {
        return conversationsOf(currentUser).remove(userName) != null;
    }

    public synchronized EMMessage getMessage(String msgId) {
        for (EMConversation conversation : conversationsOf(currentUser).values()) {
            EMMessage message = conversation.getMessage(msgId);
            if (message != null) {
                return message;
            }
        }
        return null;
    }

    public synchronized int getUnreadMsgsCount() {
        int count = 0;
        for (EMConversation conversation : conversationsOf(currentUser).values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    public String getNewMessageBroadcastAction() {
        return "easemob.newmsg";
    }

    /**
     * Keeps the message in the current account's conversation with its receipt and, for a
     * one-to-one message, delivers it to the recipient unless the recipient blacklisted the sender.
     */
    public synchronized void sendMessage(EMMessage message) throws EaseMobException {
        if (currentUser == null) {
            message.status = EMMessage.Status.FAIL;
            throw new EaseMobException("not logged in");
        }
        conversation(currentUser, message.getTo()).addMessage(message);
        if (message.getChatType() == EMMessage.ChatType.Chat) {
            if (EMContactManager.getInstance().blocks(message.getTo(), currentUser)) {
                message.status = EMMessage.Status.FAIL;
                throw new EaseMobException(message.getTo() + " has blacklisted " + currentUser);
            }
            EMMessage copy = message.receivedCopy();
            conversation(message.getTo(), currentUser).addMessage(copy);
            waiting.computeIfAbsent(message.getTo(), key -> new ArrayList<>()).add(copy);
        }
        message.status = EMMessage.Status.SUCCESS;
    }

    public void endCall() {
        // No voice or video call is ever started through this app.
    }

    private Hashtable<String, EMConversation> conversationsOf(String account) {
        return accounts.computeIfAbsent(account, key -> new Hashtable<>());
    }

    private EMConversation conversation(String account, String userName) {
        return conversationsOf(account).computeIfAbsent(userName, EMConversation::new);
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
