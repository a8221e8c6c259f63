/*
 * Chat settings for one peer named by the "user_id" extra. For "partymanager" it hides the message
 * row and report button and skips the user lookup; otherwise it sets the blacklist toggle from the
 * SDK blacklist and adds or removes the peer on each toggle, doing the SDK call on a background
 * thread behind a progress dialog. Search and clear history hand a code under BACK_CHAT_SETTING
 * back to the calling activity as its result.
 */
package com.dornenex.juyixia.one.ui.message;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;
import com.dornenex.juyixia.R;
import com.dornenex.juyixia.base.activity.SwipeBackActivity;
import com.dornenex.juyixia.model.Contacts;
import com.dornenex.juyixia.one.ui.chat.utils.UserUtils;
import com.dornenex.juyixia.utils.Helper;
import com.dornenex.juyixia.widget.dialog.PeachMessageDialog;
import com.dornenex.juyixia.widget.togglebutton.ToggleButton;

/**
 * 聊天配置界面
 */
@SuppressWarnings("deprecation")
public class ChatMoreSetting extends SwipeBackActivity {
	private String userId;
	@InjectView(R.id.btn_add_to_black_list)
	public ToggleButton btn_add_to_black_list;
	@InjectView(R.id.rl_message)
	public View rl_message;
	@InjectView(R.id.btn_user_report)
	public View btn_user_report;
	/**
	 * Stays null for the steward; only the report button reads it, and that button is hidden then.
	 */
	private Contacts toCharuser;
	private boolean is_steward = false;

	public static final String BACK_CHAT_SETTING = "back_chat_setting";

	// 清除聊天记录
	public static final int BACK_HOS_CLEAR = 1;
	// 搜索聊天记录
	public static final int BACK_SEARCH_HOS = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_setting);
		ButterKnife.inject(this);
		// The intent must carry extras; with no "user_id", userId is null and the equals below
		// throws.
		userId = getIntent().getExtras().getString("user_id");
		if (userId.equals("partymanager")) {
			is_steward = true;
		} else {
			toCharuser = UserUtils.getUserInfo(userId);
		}
		initBar();
		if (!is_steward) {
			rl_message.setVisibility(View.VISIBLE);
			btn_user_report.setVisibility(View.VISIBLE);
			// The toggle state is set before the listener is attached, so this first setting does
			// not add or remove the peer.
			if (EMContactManager.getInstance().getBlackListUsernames()
					.contains(userId)) {
				btn_add_to_black_list.setToggleOn();
			} else {
				btn_add_to_black_list.setToggleOff();
			}
			btn_add_to_black_list
					.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
						@Override
						public void onToggle(boolean on) {
							if (on) {
								addUserToBlacklist(userId);
							} else {
								removeOutBlacklist(userId);
							}
						}
					});
		} else {
			rl_message.setVisibility(View.GONE);
			btn_user_report.setVisibility(View.GONE);
		}
	}

	/**
	 * Finishes without setting a result here; a result set earlier by the clear dialog stays in
	 * place and reaches the caller.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}

	private void initBar() {
		setLeftVis(true);
		setRightVis(false);
		setTitle(getString(R.string.chat_setting));
		setLeftBtn(R.drawable.ic_theme_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChatMoreSetting.this.finish();
			}
		});

	}

	@OnClick({ R.id.btn_search_chat_history, R.id.btn_clear_chat_history,
			R.id.btn_user_report })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_search_chat_history:
			Intent intent = new Intent();
			// The caller receives RESULT_OK with 2 under "back_chat_setting".
			intent.putExtra(BACK_CHAT_SETTING, BACK_SEARCH_HOS);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.btn_clear_chat_history:
			final PeachMessageDialog dialog = new PeachMessageDialog(ctx);
			dialog.setTitle("提示");
			dialog.setMessage("确定清除历史记录");
			dialog.setPositiveButton("确定", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					Intent intent = new Intent();
					// Sets the result 1 but leaves the screen open; the caller gets it once the
					// activity finishes, by back or the title bar button.
					intent.putExtra(BACK_CHAT_SETTING, BACK_HOS_CLEAR);
					setResult(RESULT_OK, intent);
				}
			});
			dialog.setNegativeButton("取消", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();

			break;
		case R.id.btn_user_report:// 举报用户
			Intent it = new Intent(ctx, ReportUserActivity.class);
			it.putExtra("data", toCharuser);
			startActivity(it);
			break;
		default:
			break;
		}
	}

	/**
	 * 把用户加入到黑名单
	 * 
	 * @param username
	 */
	private void addUserToBlacklist(final String username) {
		// Outside touches cannot close it; both the success and failure paths dismiss it on the UI
		// thread.
		final ProgressDialog pd = new ProgressDialog(this);
		pd.setMessage(getString(R.string.Is_moved_into_blacklist));
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		// The blocking SDK call runs off the main thread, and the dialog and toast go through
		// runOnUiThread because views may only change on the UI thread.
		new Thread(new Runnable() {
			public void run() {
				try {
					// 调用sdk的添加到黑名单方法
					EMContactManager.getInstance().addUserToBlackList(username,
							false);
					runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							Helper.showToast(R.string.Move_into_blacklist_success);
						}
					});
				} catch (final EaseMobException e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							Helper.showToast(R.string.Move_into_blacklist_failure);
						}
					});
				}
			}
		}).start();

	}

	/**
	 * 将用户移除黑名单
	 * 
	 * @param username
	 */
	private void removeOutBlacklist(final String username) {
		final ProgressDialog pd = new ProgressDialog(this);
		pd.setMessage(getString(R.string.Is_removed_blacklist));
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		// Same pattern as the add path, with the remove call and its own messages.
		new Thread(new Runnable() {
			public void run() {
				try {
					// 移出黑名单
					EMContactManager.getInstance().deleteUserFromBlackList(
							username);
					runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							Helper.showToast(R.string.Remove_blacklist_success);
						}
					});
				} catch (EaseMobException e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							Helper.showToast(R.string.Remove_blacklist_failure);
						}
					});
				}
			}
		}).start();

	}
}
