// Stand-in for the EaseMob chat SDK 2.x (not served): each account's black list, in memory.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMContactManager {

    private static final EMContactManager instance = new EMContactManager();

    private final Map<String, List<String>> blackLists = new HashMap<>();

    public static EMContactManager getInstance() {
        return instance;
    }

    public List<String> getBlackListUsernames() {
        String user = EMChatManager.getInstance().getCurrentUser();
        synchronized (this) {
            return new ArrayList<>(blackListOf(user));
        }
    }

    /** Messages from a blacklisted user no longer reach the current account. */
    public void addUserToBlackList(String username, boolean both) throws EaseMobException {
        // The both flag is ignored in this stub: the user is only kept from messaging this
        // account, whereas the real SDK with both set also stops this account's messages to that
        // user.
        String user = loggedInUser();
        synchronized (this) {
            List<String> blackList = blackListOf(user);
            if (!blackList.contains(username)) {
                blackList.add(username);
            }
        }
    }

    public void deleteUserFromBlackList(String username) throws EaseMobException {
        String user = loggedInUser();
        synchronized (this) {
            blackListOf(user).remove(username);
        }
    }

    synchronized boolean blocks(String account, String username) {
        return blackListOf(account).contains(username);
    }

    private String loggedInUser() throws EaseMobException {
        String user = EMChatManager.getInstance().getCurrentUser();
        if (user == null) {
            throw new EaseMobException("not logged in");
        }
        return user;
    }

    private List<String> blackListOf(String account) {
        return blackLists.computeIfAbsent(account, key -> new ArrayList<>());
    }
}
