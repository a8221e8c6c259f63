/*
 * Message tab that lists chat conversations under a notification header and opens a chat screen
 * for the tapped row. The shared conversationList is refilled by loadConversationsWithRecentChat
 * in onCreateView, in refresh (run on every resume) and in the new-message receiver, and the
 * adapter is notified after each refill. Conversations with no messages are dropped, and the
 * "newfriends" conversation only feeds the header's unread count. The receiver lives from
 * onCreateView until onDestroyView, and a long-press menu deletes a conversation from both the
 * chat manager and the adapter.
 */
package com.dornenex.juyixia.one.ui.main.hometab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.dornenex.juyixia.R;
import com.dornenex.juyixia.base.activity.BaseFragment;
import com.dornenex.juyixia.model.Contacts;
import com.dornenex.juyixia.one.ui.chat.ChatActivity;
import com.dornenex.juyixia.one.ui.chat.ChatLoginUtil;
import com.dornenex.juyixia.one.ui.chat.utils.UserUtils;
import com.dornenex.juyixia.one.ui.contact.ContactActivity01;
import com.dornenex.juyixia.one.ui.message.EMConversationComparator;
import com.dornenex.juyixia.one.ui.message.MessageListAdapter;
import com.dornenex.juyixia.one.ui.message.NotifationCentionView;
import com.dornenex.juyixia.utils.Helper;
import com.dornenex.juyixia.utils.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class HomeMessageFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private RelativeLayout errorItem;
	private TextView errorText;

	private ListView mesListView;
	private MessageListAdapter mAdapter;
	private NotifationCentionView notifationCentionView;
	/**
	 * Unread count of the "newfriends" conversation, set as a side effect of
	 * loadConversationsWithRecentChat and passed to the header in onCreateView.
	 */
	private int newFriendsCount = 0;

	private InputMethodManager inputMethodManager;
	/**
	 * Handed to MessageListAdapter, and always cleared and refilled in place rather than
	 * reassigned.
	 */
	private List<EMConversation> conversationList = new ArrayList<EMConversation>();
	private NewMessageBroadcastReceiver mNewMessageBroadcastReceiver;

	/**
	 * 获取所有会话
	 */
	private List<EMConversation> loadConversationsWithRecentChat() {
		// 获取所有会话，包括陌生人
		Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
		// 过滤掉messages size为0的conversation
		List<EMConversation> list = new ArrayList<EMConversation>();
		// Each pass sets newFriendsCount only when a "newfriends" entry exists; without one, the
		// previous count stays.
		Iterator<EMConversation> iterator = conversations.values().iterator();
		while (iterator.hasNext()) {
			EMConversation conversation = iterator.next();
			if (conversation.getUserName().equals("newfriends")) {
				newFriendsCount = conversation.getUnreadMsgCount();
				continue;
			}
			// Conversations with zero messages are skipped, so empty chats never become rows.
			if (conversation.getAllMsgCount() != 0) {
				list.add(conversation);
			}
		}
		// 排序
		sortConversationByLastChatTime(list);
		return list;
	}
	/**
	 * 根据最后一条消息的时间排序
	 */
	private void sortConversationByLastChatTime(List<EMConversation> conversationList) {
		Collections.sort(conversationList, new EMConversationComparator());
	}


	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view returned by the base class must contain rl_error_item and lv_message, which are
		// looked up below.
		View itemView = super.onCreateView(inflater, container, savedInstanceState);
		inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

		// Loading before the header is built means newFriendsCount is already set when
		// setNewFriendCount runs.
		conversationList.addAll(loadConversationsWithRecentChat());
		errorItem = (RelativeLayout) itemView.findViewById(R.id.rl_error_item);
		errorText = (TextView) errorItem.findViewById(R.id.tv_connect_errormsg);

		mesListView = (ListView) itemView.findViewById(R.id.lv_message);
		notifationCentionView = new NotifationCentionView(activity);
		notifationCentionView.setNewFriendCount(newFriendsCount);
		// The header takes list position 0, which is why onItemClick and the delete menu subtract
		// one to index the adapter.
		mesListView.addHeaderView(notifationCentionView);

		initTitle();

		// When chat initialization failed, the method returns null before the adapter, click
		// listener, context menu and receiver are set up.
		if(!ChatLoginUtil.initHXSuccess){
			return null;
		}
		// 初始化adpater
		mAdapter = new MessageListAdapter(getActivity(), 1, conversationList);
		if (mAdapter != null)
			mesListView.setAdapter(mAdapter);

		mesListView.setOnItemClickListener(this);
		registerForContextMenu(mesListView);

		mNewMessageBroadcastReceiver = new NewMessageBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance()
                .getNewMessageBroadcastAction());
		// Priority 4 places this receiver in the order of the ordered broadcast; receivers with
		// higher priority get the message first.
		intentFilter.setPriority(4);
		activity.registerReceiver(mNewMessageBroadcastReceiver, intentFilter);

		return itemView;
	}


	@Override
	protected int getResId() {
		return R.layout.fragment_mes;
	}

	private void initView() {

	}

	public void initTitle() {
		setTitle(getString(R.string.message));

		setRightVis(true);
		setLeftVis(false);

		setRightText("通讯录",new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(activity, "navigation_home_contact");
				HomeMessageFragment.this.startActivity(new Intent(HomeMessageFragment.this.activity, ContactActivity01.class));
			}
		});
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Minus one for the header row, which has no conversation behind it.
		if (position == 0) {
			return;
		}
		EMConversation conversation = mAdapter.getItem(position - 1);
		final String username = conversation.getUserName();

		try {
			// Tapping your own conversation shows a toast instead of opening a chat.
			if (username.equals(ChatLoginUtil.getUserName())) {
				Helper.showToast(R.string.Cant_chat_with_yourself);
			} else {
				Intent intent = new Intent(getActivity(), ChatActivity.class);
				// Group rows pass chatType 2 and the conversation's user name as groupId; single
				// rows pass chatType 1 and userId, plus a nickname when one is known.
				if (conversation.isGroup()) {
					// it is group chat
					intent.putExtra("chatType", 2);
					intent.putExtra("groupId", username);
				} else {
					// it is single chat
					if (conversation.getUserName().equals("partymanager")) {
						// "partymanager" gets a fixed nickname with no contact lookup; other users
						// get nick and avatar only when getUserInfo returns a contact.
						intent.putExtra("lefu_nick", "聚会管家");
					} else {
						Contacts contacts = UserUtils.getUserInfo(username);
						if (contacts != null) {
							intent.putExtra("lefu_nick", contacts.nick_name);
							intent.putExtra("lefu_avatar", contacts.head_img);
						}
					}
					intent.putExtra("userId", username);
					intent.putExtra("chatType", 1);
				}
				startActivity(intent);
			}
		} catch (Exception e) {
			// Any exception while building or starting the chat is printed and swallowed, so the
			// tap then does nothing.
			e.printStackTrace();
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean handled = false;

		if (item.getItemId() == R.id.delete_message) {
			// The menu position counts the header, so a row at position 3 maps to adapter index 2.
			// A long-press on the header gives -1, which deletes nothing but is still reported as
			// handled.
			int tmpPostion = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position - 1;
			if (tmpPostion >= 0) {
				EMConversation tobeDeleteCons = mAdapter.getItem(tmpPostion);
				EMChatManager chatConfig = EMChatManager.getInstance();
				// The conversation is deleted from the chat manager first, then removed from the
				// adapter so its row disappears without a full reload.
				chatConfig.deleteConversation(tobeDeleteCons.getUserName(), tobeDeleteCons.isGroup());
				mAdapter.remove(tobeDeleteCons);
				mAdapter.notifyDataSetChanged();
			}
			handled = true;
		}

		// Items other than delete_message are passed on to the superclass.
		return handled ? true : super.onContextItemSelected(item);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		getActivity().getMenuInflater().inflate(R.menu.delete_message, menu);

	}

	/**
	 * 消息更新的广播接受类
	 */
	private class NewMessageBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {			
			// Aborting stops lower-priority receivers of this ordered broadcast from getting the
			// message.
			abortBroadcast();

			String from = intent.getStringExtra("from");
			String msgid = intent.getStringExtra("msgid");

			EMMessage message = EMChatManager.getInstance().getMessage(msgid);
			// For a group message the sender is replaced by the group id from getTo; from is then
			// only checked for null.
			if (message.getChatType() == EMMessage.ChatType.GroupChat) {
				from = message.getTo();
			}
			// The whole list is reloaded rather than one conversation being updated, which also
			// re-sorts it and updates newFriendsCount.
			if(conversationList != null && from != null){
				conversationList.clear();
				conversationList.addAll(loadConversationsWithRecentChat());
				mAdapter.notifyDataSetChanged();
				
			}		
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		try {
			if (mNewMessageBroadcastReceiver != null) {
				// Setting the field to null makes a second call skip the unregister; any exception
				// from unregistering is logged and not rethrown.
				activity.unregisterReceiver(mNewMessageBroadcastReceiver);
				mNewMessageBroadcastReceiver = null;
			}
		}catch (Exception e){
			Logger.e(e);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		if(notifationCentionView != null){
			// The header refreshes itself on each resume before the list is reloaded.
			notifationCentionView.onResume();
		}
		refresh();
	}

	public void refresh(){
		conversationList.clear();
		conversationList.addAll(loadConversationsWithRecentChat());
		// mAdapter stays null when chat init fails in onCreateView, so the list is refilled
		// without notifying.
		if (mAdapter != null)
			mAdapter.notifyDataSetChanged();
	}
}
