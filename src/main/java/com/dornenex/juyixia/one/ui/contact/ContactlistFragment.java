/*
 * Shows the user's contacts from ContactDao, with group rows read from the "groupList" cache
 * placed ahead of them, plus a side letter bar that jumps the list. getContactList rebuilds
 * contactList and mGroupSize, and this runs when the activity is created, on resume or unhide
 * while visible, and on an "update_group_list" event from EventBus. A tap on a group row opens its
 * detail screen, and a tap on a friend opens a chat and finishes the host activity. Row buttons
 * open an add-friend dialog or an SMS invite, and a search result scrolls to the selected contact.
 */
package com.dornenex.juyixia.one.ui.contact;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;

import com.dornenex.juyixia.BaseApplication;
import com.dornenex.juyixia.R;
import com.dornenex.juyixia.database.modeldao.ContactDao;
import com.dornenex.juyixia.database.sp.UserPreference;
import com.dornenex.juyixia.model.ContactGroupInfo;
import com.dornenex.juyixia.model.Contacts;
import com.dornenex.juyixia.model.NesFriend;
import com.dornenex.juyixia.model.event.InfoUpdate;
import com.dornenex.juyixia.myview.SideBar01;
import com.dornenex.juyixia.one.cache.ACache;
import com.dornenex.juyixia.one.ui.chat.ChatActivity;
import com.dornenex.juyixia.one.ui.contact.adapter.ContactAdapter02;
import com.dornenex.juyixia.one.ui.mine.AddFriendVerifyFragment;
import com.dornenex.juyixia.utils.Coder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 联系人列表页
 * 
 */
public class ContactlistFragment extends Fragment implements AdapterView.OnItemClickListener, BGAOnItemChildClickListener {

	/**
	 * Holds mGroupSize group rows first, then the contacts sorted by header; the same instance is
	 * handed to the adapter and rebuilt in place.
	 */
	private List<Contacts> contactList = new ArrayList<>();
	private ListView listView;
	private TextView indexDialogTv;
	private SideBar01 indexBar;
	private ContactAdapter02 adapter;
	/**
	 * The number of group rows at the front of contactList; 0 when the cache yields no groups.
	 */
	private int mGroupSize;

	/**
	 * 从数据库中获取联系人
	 */
	private void getContactList() {
		// Cleared and refilled rather than replaced, so the instance given to adapter.setDatas is
		// the one rebuilt here.
		contactList.clear();
		mGroupSize = 0;
		contactList.addAll(new ContactDao(getActivity()).getContactList());
		Collections.sort(contactList, new Comparator<Contacts>() {
			@Override
			public int compare(Contacts lhs, Contacts rhs) {
				String header1 = lhs.header;
				String header2 = rhs.header;
				// This is an ordinal String comparison, so "A" sorts before "B" and "Z" before
				// "a".
				return header1.compareTo(header2);
			}
		});

		String groups = ACache.get(getActivity()).getAsString("groupList");
		List<ContactGroupInfo> list = ContactGroupInfo.parseList(groups);
		// Inserting at index i puts the groups in front in cache order; for example, groups G1 and
		// G2 give [G1, G2, sorted contacts...] with mGroupSize 2.
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				Contacts bean = new Contacts();
				bean.is_group = true;
				bean.nick_name = list.get(i).name;
				bean.id = list.get(i).id;
				contactList.add(i, bean);
			}
			mGroupSize = list.size();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 设置b搜素栏默认不获取焦点
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Built before the adapter is created, so the group count passed to it is current.
		getContactList();
		listView = (ListView) getView().findViewById(R.id.list_contact);

		View footer = new View(getActivity());
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Sets a fixed height of 400 pixels that overrides MATCH_PARENT; the footer's position
		// equals contactList.size(), and onItemClick ignores it.
		params.height = 400;
		footer.setLayoutParams(params);
		listView.addFooterView(footer);

		indexBar = (SideBar01) getView().findViewById(R.id.sb_index);
		indexDialogTv = (TextView) getView().findViewById(R.id.dialog);
		indexBar.setTextView(indexDialogTv);
		indexBar.setTextColor(getResources().getColor(R.color.main_theme_color));

		//设置adapter
		adapter = new ContactAdapter02(getActivity(), this.mGroupSize);
		adapter.setDatas(contactList);

		adapter.setOnItemChildClickListener(this);
		listView.setAdapter(adapter);
		indexBar.setOnTouchingLetterChangedListener(new SideBar01.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				int position = adapter.getPositionForIndex(s);
				// A result of -1 means no row matches that letter, and the list is not moved.
				if (position != -1) {
					listView.setSelection(position);
				}
			}
		});
		listView.setOnItemClickListener(this);
	}

	private boolean isAddFriend;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires an arguments Bundle; if none was set, getArguments is null and this line
		// throws.
		isAddFriend = getArguments().getBoolean("isAddFriend");
		// Registered here and unregistered in onDestroy, so events arrive for the fragment's whole
		// lifetime.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * EventBus delivers this on the main thread; only "update_group_list" triggers a rebuild,
	 * which also pushes the new group count to the adapter.
	 */
	public void onEventMainThread(InfoUpdate update) {
		if (update.getFrom().equals("update_group_list")) {
			getContactList();
			adapter.setGroupSize(mGroupSize);
			adapter.notifyDataSetChanged();
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_contact_list, container, false);
	}

	/**
	 * Tracks the last onHiddenChanged value; it starts false, so onResume refreshes until the
	 * fragment is hidden.
	 */
	private boolean hidden;

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		this.hidden = hidden;
		if (!hidden) {
			refresh();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!hidden) {
			refresh();
		}
	}

	public  void refresh() {
		try {
			// If the fragment is detached, getActivity is null, and the resulting exception is
			// caught and printed below.
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					getContactList();
					adapter.notifyDataSetChanged();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the spacer footer has no contact behind it
		if (position >= contactList.size()) {
			return;
		}
		Contacts c = contactList.get(position);
		// Groups are checked first, then friends with is_friend "1"; a tap on any other row does
		// nothing.
		if (c.is_group) {
			Intent intent = new Intent(getActivity(), GroupDetialActivity.class);
			intent.putExtra("groupId", contactList.get(position).id);
			startActivity(intent);
		} else if (c.is_friend.equals("1")) {
			try {
				Intent intent = new Intent(getActivity(), ChatActivity.class);
				// The DAO lookup only adds a nickname and avatar when a record is found; userId
				// always comes from the decrypted em_name.
				Contacts u = (new ContactDao(getActivity())).queryWithId(c.id);
				if (u != null) {
					intent.putExtra("lefu_nick", u.nick_name);
					intent.putExtra("lefu_avatar", u.head_img);
				}
				// If decryption throws, the catch below runs before startActivity, so no chat is
				// opened.
				intent.putExtra("userId", Coder.decryptDES(c.em_name, Coder.DES_KEY));
				intent.putExtra("chatType", 1);
				startActivity(intent);
				getActivity().finish();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onItemChildClick(View view, int position) {
		if (view.getId() == R.id.btn_app_add_friend) {
			showAddFriendDialog(position);
		} else if (view.getId() == R.id.tv_invite_phone_user) {
			// The smsto: URI fills in the recipient from the row's phone, and sms_body fills in
			// the invite text.
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + contactList.get(position).phone));
			intent.putExtra("sms_body", getString(R.string.invite_sms_body));
			startActivity(intent);
		}
	}

	public void showAddFriendDialog(int pos) {
		NesFriend params = new NesFriend();
		// friend_id comes from the row's num_belong, while the user fields come from the stored
		// preferences of the current user.
		params.friend_id = this.contactList.get(pos).num_belong;
		params.friend_phone = contactList.get(pos).phone;
		params.user_id = UserPreference.getUserId(BaseApplication.context());
		params.user_phone = UserPreference.getUserPhone(BaseApplication.context());

		AddFriendVerifyFragment friendFragment = AddFriendVerifyFragment.newInstance(params);
		friendFragment.show(getActivity().getSupportFragmentManager(), "AddFriendFragment");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful search result is handled; the list scrolls to the first row whose id
		// matches the selected user, and it stays put if no row matches.
		if (resultCode == Activity.RESULT_OK && requestCode == ContactActivity01.RESULT_FROM_SEARCH) {
			Contacts user = (Contacts) data.getExtras().get("select_user");
			for (int i = 0; i < this.contactList.size(); i++) {
				Contacts bean = contactList.get(i);
				if (bean.id.equals(user.id)) {
					listView.setSelection(i);
					break;
				}
			}
		}
	}
}
