/*
 * Sorts conversations newest last message first. For last message times 100 and 200 it returns 1,
 * putting the second ahead; equal times give 0. Every conversation compared must have a last
 * message.
 */
package com.dornenex.juyixia.one.ui.message;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

import java.util.Comparator;

/**
 * 会话排序类，最近聊天排在最前面。
 */
public class EMConversationComparator implements Comparator<EMConversation>{
	@Override
	public int compare(EMConversation object1, EMConversation object2) {
		EMMessage emObject1Message = object1.getLastMessage();
		EMMessage emObject2Message = object2.getLastMessage();
		long time_object1_message = emObject1Message.getMsgTime();
		long time_object2_message = emObject2Message.getMsgTime();
		// Compared directly rather than by subtracting, since a long difference cast to int can
		// overflow and flip the sign.
		int value = time_object1_message == time_object2_message ? 0
				: (time_object2_message > time_object1_message ? 1 : -1);
		return value;
	}
}
