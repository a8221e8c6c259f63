package com.dornenex.juyixia.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsManager;
import android.text.TextUtils;

public final class SMSUtils {

    /**
     * Sends content to every number of phones (separated by ";"). Without content the messaging
     * app is opened to those numbers so the user writes the text.
     */
    public static void sendSMSGroup(String phones, String content, Context context) {
        if (TextUtils.isEmpty(content)) {
            context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phones)));
            return;
        }
        SmsManager smsManager = SmsManager.getDefault();
        for (String phone : phones.split(";")) {
            smsManager.sendMultipartTextMessage(phone, null, smsManager.divideMessage(content), null, null);
        }
    }

    /**
     * direct calls at once (needs CALL_PHONE); otherwise the dialer opens with the number.
     */
    public static void callPhone(String phone, Context context, boolean direct) {
        String action = direct ? Intent.ACTION_CALL : Intent.ACTION_DIAL;
        context.startActivity(new Intent(action, Uri.parse("tel:" + phone)));
    }
}
