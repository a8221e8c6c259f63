/*
 * Binds each EMConversation to an item_conversation_list row. getView reads the conversation's
 * user name, unread count and last message. It fetches the row's child views by id through
 * ViewHolder.get. CommonUtils.getMessageDigest turns the last message into the preview text.
 */
package com.dornenex.juyixia.one.ui.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.util.DateUtils;
import com.dornenex.juyixia.R;
import com.dornenex.juyixia.adapter.ViewHolder.ViewHolder;
import com.dornenex.juyixia.one.ui.chat.utils.CommonUtils;
import com.dornenex.juyixia.one.ui.chat.utils.UserUtils;

import java.util.Date;
import java.util.List;

/**
 * Conversation rows: avatar, name, unread count, digest and time of the last message. The
 * resource argument is not used; every row has the same layout.
 */
public class MessageListAdapter extends ArrayAdapter<EMConversation> {

    public MessageListAdapter(Context context, int resource, List<EMConversation> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old contents, so each view below must be set again on every
        // call.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_conversation_list, parent, false);
        }
        EMConversation conversation = getItem(position);
        String username = conversation.getUserName();
        ImageView avatar = ViewHolder.get(convertView, R.id.iv_conversation_avatar);
        TextView name = ViewHolder.get(convertView, R.id.tv_conversation_name);
        TextView unread = ViewHolder.get(convertView, R.id.tv_conversation_unread);
        TextView message = ViewHolder.get(convertView, R.id.tv_conversation_message);
        TextView time = ViewHolder.get(convertView, R.id.tv_conversation_time);

        // The avatar is reset to the default head first because the row may be recycled; only
        // one-to-one chats then load a real avatar.
        avatar.setImageResource(R.drawable.ic_default_head);
        // A group shows its user name as it is with the default head, the "partymanager" account
        // gets a fixed display name, and any other user's nickname and avatar are filled in by
        // UserUtils.
        if (conversation.isGroup()) {
            name.setText(username);
        } else if (username.equals("partymanager")) {
            name.setText("聚会管家");
        } else {
            UserUtils.setUserNick(username, name);
            UserUtils.setUserAvatar(getContext(), username, avatar);
        }
        if (conversation.getUnreadMsgCount() > 0) {
            unread.setText(String.valueOf(conversation.getUnreadMsgCount()));
            unread.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the badge takes no space when nothing is unread.
            unread.setVisibility(View.GONE);
        }
        EMMessage lastMessage = conversation.getLastMessage();
        if (lastMessage != null) {
            message.setText(CommonUtils.getMessageDigest(lastMessage, getContext()));
            // getMsgTime is milliseconds since the epoch, wrapped in a Date for
            // DateUtils.getTimestampString.
            time.setText(DateUtils.getTimestampString(new Date(lastMessage.getMsgTime())));
        }
        return convertView;
    }
}
