// Stand-in for the EaseMob chat SDK 2.x (not served): login and the conversations of every account, in memory.
package com.easemob.chat;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Each account's conversations are kept by its user name, each conversation by the peer's user
 * name or the group id. A one-to-one message sent is also put, unread, into the recipient's
 * conversation with the sender, where the recipient finds it after logging in here. Callbacks
 * are posted to the main looper.
 */
public class EMChatManager {

    private static final EMChatManager instance = new EMChatManager();

    private final Map<String, Hashtable<String, EMConversation>> accounts = new HashMap<>();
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
        });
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
            conversation(message.getTo(), currentUser).addMessage(message.receivedCopy());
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
