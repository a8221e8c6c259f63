/*
 * Static helpers for the chat screens: a check for an active network connection, and a one-line
 * preview of a chat message for conversation lists.
 */
package com.dornenex.juyixia.one.ui.chat.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

public final class CommonUtils {

    public static boolean isNetWorkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, hence the null check before
        // isConnected.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The text of a text message, else a label for its kind, e.g. "[图片]".
     */
    public static String getMessageDigest(EMMessage message, Context context) {
        // Any type not listed below gives an empty string, so the row shows a blank preview.
        switch (message.getType()) {
            case TXT:
                // The cast relies on a TXT message carrying a TextMessageBody.
                return ((TextMessageBody) message.getBody()).getMessage();
            case IMAGE:
                return "[图片]";
            case VOICE:
                return "[语音]";
            case VIDEO:
                return "[视频]";
            case LOCATION:
                return "[位置]";
            case FILE:
                return "[文件]";
            default:
                return "";
        }
    }
}
