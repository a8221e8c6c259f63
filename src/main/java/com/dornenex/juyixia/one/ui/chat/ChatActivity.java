/*
 * Shows one chat conversation from the Easemob SDK in a list and sends typed text into it.
 * onCreate reads the chat type and partner id from the intent, loads the conversation and
 * registers a receiver for the SDK's new-message broadcast. refresh, called after loading,
 * sending, clearing and each broadcast for this conversation, marks everything read and reloads
 * the whole message list scrolled to its last row. Results from the settings screen can clear the
 * history or open a history search, whose chosen message is then scrolled into view.
 */
package com.dornenex.juyixia.one.ui.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.DateUtils;
import com.dornenex.juyixia.R;
import com.dornenex.juyixia.base.activity.SwipeBackActivity;
import com.dornenex.juyixia.one.ui.chat.utils.CommonUtils;
import com.dornenex.juyixia.one.ui.chat.utils.UserUtils;
import com.dornenex.juyixia.one.ui.message.ChatMoreSetting;
import com.dornenex.juyixia.one.ui.mine.UserShowCenter;
import com.dornenex.juyixia.one.ui.party.PartyDetailActivity02;
import com.dornenex.juyixia.one.ui.survey.SurveyDetialActivity;
import com.dornenex.juyixia.utility.ImageLoaderOptions;
import com.dornenex.juyixia.utils.Helper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;

/**
 * A chat with one user ("userId", chatType 1) or a group ("groupId", chatType 2): the messages
 * of the conversation, and a text box that sends text messages.
 * "lefu_nick" and "lefu_avatar" name and show the other user. A tap on the other user's avatar
 * opens their page; a tap on a party or survey invitation opens its detail.
 */
public class ChatActivity extends SwipeBackActivity {

    /**
     * Request codes telling onActivityResult whether a result comes from the settings screen or
     * from the history search it leads to.
     */
    private static final int REQUEST_CHAT_SETTING = 1;
    private static final int REQUEST_SEARCH_HISTORY = 2;

    private int chatType;
    private String toChatUsername;
    private String nick;
    private String avatar;
    private EMConversation conversation;
    private MessageAdapter mAdapter;
    private ListView mListView;
    private EditText mInput;
    private NewMessageBroadcastReceiver mReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // Any value other than 2 is treated as a one-to-one chat; it decides both the id extra
        // read next and the message chat type in sendText.
        chatType = getIntent().getIntExtra("chatType", 1);
        toChatUsername = getIntent().getStringExtra(chatType == 2 ? "groupId" : "userId");
        // Either may be null; then the title and the other side's rows fall back to the raw id and
        // to UserUtils lookups.
        nick = getIntent().getStringExtra("lefu_nick");
        avatar = getIntent().getStringExtra("lefu_avatar");
        initBar();

        mListView = (ListView) findViewById(R.id.lv_chat_messages);
        mInput = (EditText) findViewById(R.id.et_chat_input);
        mAdapter = new MessageAdapter(ctx);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every row tap goes to openInvitation, which ignores messages that are not
                // invitations.
                openInvitation(mAdapter.getItem(position));
            }
        });
        mAdapter.setOnItemChildClickListener(new BGAOnItemChildClickListener() {
            @Override
            public void onItemChildClick(View v, int position) {
                EMMessage message = mAdapter.getItem(position);
                // Only avatars on received messages open a user page; taps on one's own avatar do
                // nothing.
                if (message.direct == EMMessage.Direct.RECEIVE) {
                    Intent intent = new Intent(ctx, UserShowCenter.class);
                    intent.putExtra("From", UserShowCenter.FROM_FRIEND);
                    intent.putExtra("HxName", message.getFrom());
                    startActivity(intent);
                }
            }
        });
        findViewById(R.id.btn_chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText(mInput.getText().toString());
            }
        });

        // Must come after the adapter and list exist, since refresh fills them.
        conversation = EMChatManager.getInstance().getConversation(toChatUsername);
        refresh();
        // Registered here and unregistered in onDestroy, so matching broadcasts refresh the list
        // for the activity's whole life.
        mReceiver = new NewMessageBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
        // Ahead of the conversation list's receiver (priority 4), which ends the broadcast.
        intentFilter.setPriority(5);
        registerReceiver(mReceiver, intentFilter);
    }

    private void initBar() {
        // Falls back to the raw chat id when no nickname extra was given.
        setTitle(nick != null ? nick : toChatUsername);
        setLeftVis(true);
        setLeftBtn(R.drawable.ic_theme_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only one-to-one chats get the settings button, so the settings result path is reached
        // only from them.
        if (chatType == 1) {
            setRightVis(true);
            setRightText("设置", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ctx, ChatMoreSetting.class);
                    intent.putExtra("user_id", toChatUsername);
                    startActivityForResult(intent, REQUEST_CHAT_SETTING);
                }
            });
        } else {
            setRightVis(false);
        }
    }

    /** A party ("MessageType" 1) or survey (2) invitation opens its detail, as its owner when sent from here. */
    private void openInvitation(EMMessage message) {
        // A missing type reads as empty and matches neither case, so plain messages open nothing;
        // a missing id is passed on as null.
        String type = message.getStringAttribute("MessageType", "");
        String id = message.getStringAttribute("PartyIdOrResearchId", null);
        // A message this user sent is an invitation they made, so the detail opens with the owner
        // flag set.
        boolean owner = message.direct == EMMessage.Direct.SEND;
        Intent intent;
        if (type.equals("1")) {
            intent = new Intent(ctx, PartyDetailActivity02.class).putExtra("party_id", id)
                    .putExtra("From", PartyDetailActivity02.FROM_APP_MESSAGE).putExtra(PartyDetailActivity02.EXT_IS_OWNER, owner);
        } else if (type.equals("2")) {
            intent = new Intent(ctx, SurveyDetialActivity.class).putExtra(SurveyDetialActivity.EXT_SURVEY_ID, id)
                    .putExtra("From", SurveyDetialActivity.FROM_APP_MESSAGE).putExtra(SurveyDetialActivity.EXT_IS_OWNER, owner);
        } else {
            return;
        }
        startActivity(intent);
    }

    private void refresh() {
        // Marks all messages read before reloading, then hands the adapter a copy of the SDK's
        // list rather than the list itself.
        conversation.markAllMessagesAsRead();
        mAdapter.setDatas(new ArrayList<>(conversation.getAllMessages()));
        // Scrolls to the last row; with no messages the position passed is -1.
        mListView.setSelection(mAdapter.getCount() - 1);
    }

    private void sendText(String text) {
        // Whitespace-only input is dropped and left in the box; other text is sent untrimmed.
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        // Group chats address the group id and one-to-one chats the user id, both through
        // setReceipt below.
        message.setChatType(chatType == 2 ? EMMessage.ChatType.GroupChat : EMMessage.ChatType.Chat);
        message.addBody(new TextMessageBody(text));
        message.setReceipt(toChatUsername);
        // Added to the local conversation before sending, so refresh shows it even when
        // sendMessage throws; a failure only shows a toast.
        conversation.addMessage(message);
        try {
            EMChatManager.getInstance().sendMessage(message);
        } catch (EaseMobException e) {
            Helper.showToast("网络异常");
        }
        // The box is cleared and the list reloaded whether or not the send succeeded.
        mInput.setText("");
        refresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored for both request codes.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_CHAT_SETTING) {
            int action = data.getIntExtra(ChatMoreSetting.BACK_CHAT_SETTING, 0);
            if (action == ChatMoreSetting.BACK_HOS_CLEAR) {
                // Deletes the stored conversation, the second argument marking group chats, then
                // asks the SDK for it again and reloads the list from that.
                EMChatManager.getInstance().deleteConversation(toChatUsername, chatType == 2);
                conversation = EMChatManager.getInstance().getConversation(toChatUsername);
                refresh();
            } else if (action == ChatMoreSetting.BACK_SEARCH_HOS) {
                // The search screen's choice comes back under REQUEST_SEARCH_HISTORY below.
                Intent intent = new Intent(ctx, SearchChatHosActivity.class);
                intent.putExtra("type", chatType);
                intent.putExtra("data", toChatUsername);
                startActivityForResult(intent, REQUEST_SEARCH_HISTORY);
            }
        } else if (requestCode == REQUEST_SEARCH_HISTORY) {
            // The chosen message is matched by message id against the loaded rows and the first
            // match is scrolled to; with no match the list stays where it is.
            EMMessage found = (EMMessage) data.getExtras().get("message");
            for (int i = 0; i < mAdapter.getCount(); i++) {
                if (mAdapter.getItem(i).getMsgId().equals(found.getMsgId())) {
                    mListView.setSelection(i);
                    break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate.
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    private class NewMessageBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            EMMessage message = EMChatManager.getInstance().getMessage(intent.getStringExtra("msgid"));
            // A group message is keyed by its group, its to field, and a private one by its
            // sender, matching how toChatUsername names the conversation.
            String from = message.getChatType() == EMMessage.ChatType.GroupChat ? message.getTo() : message.getFrom();
            // Broadcasts for other conversations leave this list alone.
            if (toChatUsername.equals(from)) {
                refresh();
            }
        }
    }

    private class MessageAdapter extends BGAAdapterViewAdapter<EMMessage> {

        MessageAdapter(Context context) {
            // Rows use the list_item_search_his layout; its avatar view is the only child given a
            // click listener.
            super(context, R.layout.list_item_search_his);
        }

        @Override
        protected void setItemChildListener(BGAViewHolderHelper viewHolderHelper) {
            viewHolderHelper.setItemChildClickListener(R.id.iv_userhead);
        }

        @Override
        protected void fillData(BGAViewHolderHelper viewHolderHelper, int position, EMMessage model) {
            ImageView head = viewHolderHelper.getView(R.id.iv_userhead);
            TextView name = viewHolderHelper.getView(R.id.nickname);
            head.setImageResource(R.drawable.ic_default_head);
            // Each row starts at the default head; rows sent by the logged-in chat user then show
            // that user's avatar and nickname, any other sender the intent's avatar and nickname
            // when given, otherwise a lookup by sender id.
            if (model.getFrom().equals(ChatLoginUtil.getUserName())) {
                UserUtils.setCurrentUserAvatar(mContext, head);
                UserUtils.setCurrentUserNick(name);
            } else {
                if (avatar != null) {
                    ImageLoader.getInstance().displayImage(avatar, head, ImageLoaderOptions.avatar());
                } else {
                    UserUtils.setUserAvatar(mContext, model.getFrom(), head);
                }
                if (nick != null) {
                    name.setText(nick);
                } else {
                    UserUtils.setUserNick(model.getFrom(), name);
                }
            }
            // Text messages show their text; any other body shows the digest CommonUtils builds
            // for the message.
            String body = model.getBody() instanceof TextMessageBody
                    ? ((TextMessageBody) model.getBody()).getMessage() : CommonUtils.getMessageDigest(model, mContext);
            viewHolderHelper.setText(R.id.tv_message_body, body);
            viewHolderHelper.setText(R.id.tv_message_time, DateUtils.getTimestampString(new Date(model.getMsgTime())));
        }
    }
}
