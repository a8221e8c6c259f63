/*
 * "My" tab that shows the account user's avatar, nickname and account name and links to the
 * profile, settings, feedback, share and about screens. Views are injected in onViewCreated, then
 * initData reads the user from AccountUtils and initView fills the views. The same pair runs again
 * whenever an UpdateData event of type "userUpdata" arrives over EventBus. The EventBus
 * registration lasts from onCreate to onDestroy, longer than the injected views, which exist only
 * from onViewCreated until ButterKnife.reset in onDestroyView.
 */
package com.dornenex.juyixia.one.ui.main.hometab;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dornenex.juyixia.R;
import com.dornenex.juyixia.account.AccountUtils;
import com.dornenex.juyixia.base.activity.BaseFragment;
import com.dornenex.juyixia.model.User;
import com.dornenex.juyixia.one.ui.mine.AboutAppActivity;
import com.dornenex.juyixia.one.ui.mine.FeedbackActivity;
import com.dornenex.juyixia.one.ui.mine.MessageTipSettingActivity;
import com.dornenex.juyixia.one.ui.mine.PrivacySettingActivity;
import com.dornenex.juyixia.one.ui.mine.UpdateData;
import com.dornenex.juyixia.one.ui.mine.UserProfileActivity;
import com.dornenex.juyixia.one.ui.mine.UserShowCenter;
import com.dornenex.juyixia.share.ShareManager;
import com.dornenex.juyixia.utility.ImageLoaderOptions;
import com.dornenex.juyixia.utils.Helper;

import de.greenrobot.event.EventBus;

public class HomeMyInfoFragment extends BaseFragment {
	/**
	 * Set only by initData, and only while attached to an activity; initView reads it without a
	 * null check, so initData must have set it first.
	 */
	private User mUser;

	@InjectView(R.id.iv_avatar)
	ImageView iv_avatar;
	@InjectView(R.id.tv_username)
	TextView tv_username;
	@InjectView(R.id.tv_account_info)
	TextView tv_account_info;

	public void initTitle() {
		setTitle(getString(R.string.my));
		setRightVis(true);
		setLeftVis(false);

		// The right title button opens the user's own show page, flagged with FROM_MY.
		setRightText("我的主页",new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeMyInfoFragment.this.getActivity(), UserShowCenter.class);
				intent.putExtra("From", UserShowCenter.FROM_MY);
				HomeMyInfoFragment.this.startActivity(intent);
			}
		});
	}

	@Override
	public void loadFirst()
	{

	}

	public void loadUserData() {



	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	/** Profile edits post UpdateData("userUpdata"); the summary then shows the edited user. */
	public void onEvent(UpdateData updated) {
		// UpdateData events of any other type are ignored.
		if (updated.type.equals("userUpdata")) {
			initData();
			initView();
		}
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Injection must come before initView, which writes into the injected fields.
		ButterKnife.inject(this, view);
		initTitle();
		initData();
		initView();
	}

	private void initData() {
		// Skipped when the fragment is detached, leaving mUser as it was.
		if (getActivity() != null) {
			mUser = AccountUtils.getUser();
		}
	}

	private void initView() {
		String head_img = mUser.head_img;

		// An empty or null avatar URL skips loading and sets the default head drawable as the
		// background.
		if (!TextUtils.isEmpty(head_img)) {
			imageLoader.displayImage(head_img, iv_avatar, ImageLoaderOptions.avatarBig());
		} else {
			iv_avatar.setBackgroundResource(R.drawable.ic_big_default_head);
		}
		if (!TextUtils.isEmpty(mUser.username)) {
			// my_account_info is a format string; the username, or the "not set" placeholder,
			// fills its argument.
			tv_account_info.setText(String.format(getString(R.string.my_account_info), mUser.username));
		} else {
			tv_account_info.setText(String.format(getString(R.string.my_account_info), "未设置"));
		}
		if (!TextUtils.isEmpty(mUser.nickname)) {
			tv_username.setText(mUser.nickname);
		} else {
			tv_username.setText("未设置");
		}
	}

	@Override
	protected int getResId() {
		return R.layout.fragment_mine;
	}

	@OnClick({R.id.rl_header, R.id.rl_feedback_tip, R.id.rl_message_tip, R.id.rl_privacy_setting,
			R.id.rl_recommend, R.id.rl_rel_jumo})
	public void onClick(View v) {
		// The six row ids bound by the injector arrive here; any other id falls through to
		// default.
		switch (v.getId()) {
			case R.id.rl_header:
				Intent intent = new Intent(getActivity(), UserProfileActivity.class);
				startActivity(intent);
				break;
			case R.id.rl_message_tip:
				startActivity(new Intent(getActivity(), MessageTipSettingActivity.class));
				break;
			case R.id.rl_privacy_setting:
				startActivity(new Intent(getActivity(), PrivacySettingActivity.class));
				break;
			case R.id.rl_feedback_tip:
				startActivity(new Intent(getActivity(), FeedbackActivity.class));
				break;
			case R.id.rl_recommend:
				share();
				break;
			case R.id.rl_rel_jumo:
				startActivity(new Intent(getActivity(), AboutAppActivity.class));
				break;
			default:
				break;
		}
	}

	private void scoreUs() {
		String pkgName = getActivity().getPackageName();
		Uri uri = Uri.parse("market://details?id=" + pkgName);
		Intent i = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(i);
		} catch (ActivityNotFoundException e) {
			// startActivity throws ActivityNotFoundException when no app handles the market link,
			// and that becomes a toast.
			Helper.showToast(R.string.no_market_installed);
		}
	}

	private void share() {
		// Shares a fixed title, text and link, with the last two arguments left null.
		ShareManager.share(getActivity(),
				"宇宙中最好用的聚会管理神器【聚么APP】",
				"我强烈推荐你使用一款可能是宇宙中最好用的聚会管理神器【聚么APP】，快来一起使用吧!详情",
				"http://app-share.example/dfa/123def", null, null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering here pairs with the register in onCreate, so events stop once the fragment
		// is destroyed.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the injected fields through the injector's reset once the view is gone.
		ButterKnife.reset(this);
	}


}
