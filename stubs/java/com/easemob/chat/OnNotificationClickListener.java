// Stand-in for the EaseMob chat SDK 2.x (not served): the Intent a tap on a message notification opens.
package com.easemob.chat;

import android.content.Intent;

public interface OnNotificationClickListener {

    Intent onNotificationClick(EMMessage message);
}
