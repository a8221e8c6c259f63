/*
 * Shows a user profile for one of three sources named by the "From" extra: a contact from the
 * local address book, the signed-in account, or a user from a search result. onCreate fills mUser,
 * which supplies the displayed fields, and mFriend, the contact record used by the actions. It
 * also sets isOwer and isFriend, and initView turns those flags into which rows and buttons are
 * visible. Clicks go through onClick to open a chat, show the add-friend verification dialog, or
 * show a bottom sheet with report and delete. A successful delete updates mFriend, saves it
 * locally and runs initView again.
 */
package com.dornenex.juyixia.one.ui.mine;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dornenex.juyixia.BaseApplication;
import com.dornenex.juyixia.R;
import com.dornenex.juyixia.account.AccountUtils;
import com.dornenex.juyixia.api.OneApi;
import com.dornenex.juyixia.api.volley.JsonCallback;
import com.dornenex.juyixia.api.volley.JsonParams;
import com.dornenex.juyixia.base.activity.BaseNoToolbarActivity;
import com.dornenex.juyixia.database.modeldao.ContactDao;
import com.dornenex.juyixia.database.sp.UserPreference;
import com.dornenex.juyixia.model.Contacts;
import com.dornenex.juyixia.model.NesFriend;
import com.dornenex.juyixia.model.User;
import com.dornenex.juyixia.one.ui.chat.ChatActivity;
import com.dornenex.juyixia.one.ui.message.ReportUserActivity;
import com.dornenex.juyixia.utility.ImageLoaderOptions;
import com.dornenex.juyixia.utils.Coder;
import com.dornenex.juyixia.utils.Helper;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class UserShowCenter extends BaseNoToolbarActivity {

	@InjectView(R.id.user_avt)
	public ImageView user_avt;

	@InjectView(R.id.tv_username)
	public TextView tv_username;
	@InjectView(R.id.tv_userappname)
	public TextView tv_userappname;
	@InjectView(R.id.iv_sex)
	public ImageView iv_sex;

	@InjectView(R.id.rl_user_app_phone)
	public View rl_user_app_phone;
	@InjectView(R.id.tv_user_phone)
	public TextView tv_user_phone;
	@InjectView(R.id.btn_add_has_friend)
	public View btn_add_has_friend;
	@InjectView(R.id.btn_send_message)
	public View btn_send_message;
	@InjectView(R.id.acbar_right_btn)
	public View acbar_right_btn;



	/**
	 * mUser drives the header fields; mFriend feeds the phone row, the chat extras and the friend
	 * actions, and is not set on the FROM_MY path.
	 */
	private User mUser;

	private Contacts mFriend;
	/**
	 * Values of the "From" extra that choose how onCreate loads the two records.
	 */
	public static final int FROM_FRIEND = 1;
	public static final int FROM_MY = 2;
	public static final int FROM_SEARCH_USER = 3;

	/**
	 * Both flags are set in onCreate and read by initView; isFriend is also cleared after a
	 * successful delete.
	 */
	public boolean isOwer = false;//true:我自己  ， false 不是我自己
	public boolean isFriend = false;  // true 是好友 ， false 不是好友

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_show);
		ButterKnife.inject(this);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("From")) {
			int from = bundle.getInt("From");
			switch (from) {
				case FROM_FRIEND:
					// The HxName extra is DES-encrypted with Coder.DES_KEY before the lookup, so
					// the contact is matched on its encrypted form; any exception leaves mFriend
					// null and leads to finish.
					String HxName = bundle.getString("HxName");
					try {
						mFriend = new ContactDao(ctx).getFriendUserByHx(Coder
								.encryptDES(HxName, Coder.DES_KEY));
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (mFriend != null) {
						// Only head_img and nickname are copied from the contact, so the other
						// profile fields come from a fresh User.
						mUser = new User();
						mUser.head_img = mFriend.head_img ;
						mUser.nickname = mFriend.nick_name;

						isOwer  = false;
						// An is_friend value of "1" means friend; any other value means not a
						// friend.
						if(mFriend.is_friend.equals("1"))
							isFriend = true;
						else
							isFriend = false;
					} else {
						// not in the address book: there is no page to show
						finish();
						// finish does not end onCreate, so the return is needed to skip initView.
						return;
					}
					break;
				case FROM_MY:
					mUser = AccountUtils.getUser();
					isOwer  = true;
					break;
				case FROM_SEARCH_USER:
					isOwer  = false;
					mUser = (User) bundle.getSerializable("data");
					// A stored contact matched by phone is reused so that its link_name can show
					// in the phone row; otherwise a blank Contacts is created, so mFriend is set
					// on this path.
					mFriend = new ContactDao(ctx).findUserByPhone(mUser.phone);
					if (mFriend == null)
						mFriend = new Contacts();
					mFriend.num_belong = mUser.user_id;
					mFriend.phone = mUser.phone;
					mFriend.em_name = mUser.emuser.em_name;
					// the chat shows the found user's nickname and avatar
					if (TextUtils.isEmpty(mFriend.nick_name))
						mFriend.nick_name = mUser.nickname;
					if (TextUtils.isEmpty(mFriend.head_img))
						mFriend.head_img = mUser.head_img;
					// Friend status here comes from the search result, not from the stored
					// contact.
					if(mUser.is_friend.equals("1"))
						isFriend = true;
					else
						isFriend = false;
					break;
				default:
					break;
			}
		}
		initView();
	}

	private void initView() {
		// 头像
		if (!TextUtils.isEmpty(mUser.head_img)) {
			// A value that already starts with "http" is loaded as is; any other value is treated
			// as a file name under the upload base path.
			if (mUser.head_img.startsWith("http")) {
				ImageLoader.getInstance().displayImage(mUser.head_img,
						user_avt, ImageLoaderOptions.avatar());
			} else {
				ImageLoader
						.getInstance()
						.displayImage("http://cdn.example/app/upload/user/" + mUser.head_img,
								user_avt, ImageLoaderOptions.avatar());
			}

		} else {
			user_avt.setBackgroundResource(R.drawable.ic_default_head);
		}

		//性别
		if(!TextUtils.isEmpty(mUser.sex)){
			iv_sex.setVisibility(View.VISIBLE);
			// A sex of "1" shows the man icon; any other non-empty value shows the woman icon.
			if(mUser.sex.equals("1"))
				iv_sex.setBackgroundResource(R.drawable.ic_avt_detail_man);
			else
				iv_sex.setBackgroundResource(R.drawable.ic_avt_detail_woman);
		}else{
			iv_sex.setVisibility(View.GONE);
			}

		// 昵称
		if(!TextUtils.isEmpty(mUser.nickname))
			tv_username.setText(mUser.nickname);
		else
			tv_username.setText("");
		// 用户名
		if(!TextUtils.isEmpty(mUser.username))
			tv_userappname.setText(mUser.username);
		else
			tv_userappname.setText("");

		// On one's own profile the phone row and all friend actions are hidden.
		if(isOwer){
			rl_user_app_phone.setVisibility(View.GONE);
			btn_add_has_friend.setVisibility(View.GONE);
			btn_send_message.setVisibility(View.GONE);
			acbar_right_btn.setVisibility(View.GONE);
		}else{
			// The phone row appears only when the contact has a link_name; for example, link_name
			// "Ann" and phone "123" display "Ann ( 123 ) ".
			if(!TextUtils.isEmpty(mFriend.link_name)){
				rl_user_app_phone.setVisibility(View.VISIBLE);
				tv_user_phone.setText(mFriend.link_name+" ( "+mFriend.phone+" ) ");
			}else{
				rl_user_app_phone.setVisibility(View.GONE);
			}

			// A friend gets the message and more-actions buttons; a non-friend gets only the add
			// button.
			if(isFriend){
				acbar_right_btn.setVisibility(View.VISIBLE);
				btn_send_message.setVisibility(View.VISIBLE);
				btn_add_has_friend.setVisibility(View.GONE);
			}else{
				acbar_right_btn.setVisibility(View.GONE);
				btn_send_message.setVisibility(View.GONE);
				btn_add_has_friend.setVisibility(View.VISIBLE);
			}
		}
	}

	@OnClick({R.id.acbar_left_btn,R.id.btn_send_message,R.id.acbar_right_btn,R.id.btn_add_has_friend})
	public void onClick(View v){
		switch (v.getId()) {
			case R.id.acbar_left_btn:
				finish();
				break;
			case R.id.btn_add_has_friend:
				showAddFriendDialog();
				break;
			case R.id.btn_send_message:
				sendMessage();
				break;
			case R.id.acbar_right_btn:
				showFriendAction();
				break;
			default:
				break;
		}
	}

	private void sendMessage() {
		try {
			Intent intent = new Intent(ctx, ChatActivity.class);
			// The chat id is em_name decrypted with the same DES key; if decryption throws, the
			// exception is printed and no chat opens. finish after startActivity keeps this page
			// from coming back when the chat is closed.
			if(mFriend!=null) {
				intent.putExtra("lefu_nick", mFriend.nick_name);
				intent.putExtra("lefu_avatar", mFriend.head_img);
			}
			intent.putExtra("userId", Coder.decryptDES(mFriend.em_name, Coder.DES_KEY));
			intent.putExtra("chatType", 1);
			startActivity(intent);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// Back behaves like the left action-bar button and closes the screen.
		finish();
	}

	/**
	 * 添加好友验证
	 */
	public void showAddFriendDialog() {
		// The request pairs the viewed contact's server id and phone with the signed-in user's id
		// and phone from preferences.
		NesFriend params = new NesFriend();
		params.friend_id = mFriend.num_belong;
		params.friend_phone = mFriend.phone;
		params.user_id = UserPreference.getUserId(BaseApplication.context());
		params.user_phone = UserPreference.getUserPhone(BaseApplication.context());
		AddFriendVerifyFragment dialog = AddFriendVerifyFragment.newInstance(params);
		dialog.show(getSupportFragmentManager(), "AddFriendFragment");
	}

	/**
	 * 好友操作
	 */
	public void showFriendAction(){
		final AlertDialog alertDialog = new AlertDialog.Builder(UserShowCenter.this)
				.create();

		View localView = View.inflate(UserShowCenter.this, R.layout.dialog_friend_action, null);

		Button btn_report = (Button) localView
				.findViewById(R.id.btn_report);
		Button btn_delect_friend = (Button) localView
				.findViewById(R.id.btn_delect_friend);
		Button btn_cancle = (Button) localView.findViewById(R.id.btn_cancle);
		btn_report.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(ctx,ReportUserActivity.class);
				// The report screen receives the whole contact record as the "data" extra.
				intent.putExtra("data", mFriend);
				startActivity(intent);
				alertDialog.dismiss();
			}
		});
		btn_delect_friend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				JsonParams params = new JsonParams();
				// The server identifies the friend to delete by num_belong.
				params.put("friend_id", mFriend.num_belong);
				OneApi.delectFriend(ctx,params,new JsonCallback(ctx){

					@Override
					public void ok(JSONObject rsp) {
						super.ok(rsp);
						try {
							// Only a code of "1000" counts as success; then the local record is
							// marked "0" and saved, and initView swaps in the add button.
							if(rsp.get("code").equals("1000")){
								Helper.showToast("删除好友成功");
								mFriend.is_friend = "0";
								isFriend = false;
								new ContactDao(ctx).saveContact(mFriend);
								initView();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

				// The sheet closes at once, without waiting for the server's response.
				alertDialog.dismiss();
			}
		});
		btn_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				alertDialog.dismiss();
			}
		});
		alertDialog.show();
		Window window = alertDialog.getWindow();
		WindowManager windowManager = getWindowManager();
		// The custom layout is set on the dialog's window after show, so it replaces the content
		// the dialog installs when shown.
		window.setContentView(localView);
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = window.getAttributes();
		int width = display.getWidth();
		// Full display width plus bottom gravity make the dialog a full-width sheet along the
		// bottom edge.
		lp.width = width;
		window.setAttributes(lp);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.SelectPicDialog);
	}
}
