/*
 * Shows which social accounts (Weibo, WeChat, QQ) are bound to the logged-in user and lets the
 * user bind or unbind each one. A tap on a list row goes through onClick to onAccountClick. That
 * method either asks to unbind an account already in mAccountMap or starts ShareSDK authorization
 * with this activity as the listener. ShareSDK reports back through onComplete or onError, which
 * post messages to handler, so the user's account list, the saved user info and the labels are
 * updated in handleMessage. showAccounts rebuilds mAccountMap and the three labels from the user's
 * social_accounts on every resume and after every bind or unbind.
 */
package com.dornenex.juyixia.one.ui.mine.user;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;
import cn.sharesdk.wechat.utils.WechatTimelineNotSupportedException;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dornenex.juyixia.R;
import com.dornenex.juyixia.account.AccountUtils;
import com.dornenex.juyixia.base.activity.BaseActivity;
import com.dornenex.juyixia.model.OtherAuthToken;
import com.dornenex.juyixia.share.AuthPlatform;
import com.dornenex.juyixia.utils.ErrorMsgUtil;
import com.dornenex.juyixia.utils.Helper;
import com.dornenex.juyixia.utils.MaterialDialogBuilder;
import com.dornenex.juyixia.utils.UmengEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 绑定账号页面 
 */
public class BindAccountActivity extends BaseActivity implements PlatformActionListener,View.OnClickListener{

	//所有绑定过的三方账号
	private List<OtherAuthToken> mAccounts;
	//本地登录过的账号
	private Map<String, OtherAuthToken> mAccountMap = new HashMap<String,OtherAuthToken>();
	/**
	 * Labels beside each platform row; showAccounts sets each one to the bound nickname or to
	 * bind_none.
	 */
	private TextView mWeibo,mWechat,mQQ;
	
	/**
	 * Platform name worked out in onComplete from the platform id, and read again in handleMessage
	 * for the success toast.
	 */
	private String platName;
	
	/**
	 * 弹出的登陆处理动画对话框
	 */
	private Dialog mDialog;
	private TextView mProcessDesc;
	
	/**
	 * Creates the dialog only on first use, with no title, a transparent background and back-press
	 * cancelling turned off. Later calls only show or hide it, and hide keeps it for reuse until
	 * onDestroy dismisses it.
	 */
	private void showDialog(boolean show){
		int defaultMessageRes = R.string.login_doing;
		if(mDialog == null){
			mDialog = new Dialog(this);
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			Window window = mDialog.getWindow();
			ColorDrawable dw = new ColorDrawable(0);
			window.setBackgroundDrawable(dw);
			mDialog.setContentView(R.layout.process_bar_big);
			mDialog.setCancelable(false);
			mProcessDesc = (TextView) mDialog.findViewById(R.id.dialog_process_desc);
			mProcessDesc.setText(defaultMessageRes);
		}
		if (show) {
			mDialog.show();
		}else {
			mDialog.hide(); 
		}
	}
	
	/**
	 * Posts the hide request through handler so it runs on the handler's thread; after onDestroy
	 * handler is null and nothing is posted.
	 */
	public void hideProcessDialog(){
		if(handler != null ){
			Message message = Message.obtain();
			message.what = WHAT_UI_FOR_DIALOG_HIDE;
			handler.sendMessage(message);
		}
	} 
	
	private static final int WHAT_UI_FOR_DIALOG_SHOW = 0;
	private static final int WHAT_UI_FOR_DIALOG_HIDE= 8;
	private static final int WHAT_UI_FOR_PLATFORM_COMPLETE= 7;
	private static final int WHAT_FOR_ERROR_TOAST = -101;


	/**
	 * Created on the thread that constructs the activity, so messages posted from the ShareSDK
	 * callbacks are handled on that thread, where the views and the dialog are touched.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_UI_FOR_DIALOG_SHOW:
				showDialog(true);
				break;
			case WHAT_UI_FOR_DIALOG_HIDE:
				showDialog(false);
				break;
			case WHAT_UI_FOR_PLATFORM_COMPLETE:
				Helper.showToast("返回成功"+platName);
				// Adds the new token to the user's list, saves the user, then redraws the labels
				// and mAccountMap so the next tap on this platform offers unbinding.
				AccountUtils.getUser().social_accounts.add((OtherAuthToken) msg.obj);
				AccountUtils.udateUserInfo(BindAccountActivity.this, AccountUtils.getUser());
				showAccounts();
				break;
			case WHAT_FOR_ERROR_TOAST:
				String mes = (String) msg.obj;
				Helper.showToast(mes);
				break;
			default:
				break;
			}
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ShareSDK is initialized here, before onAccountClick calls ShareSDK.getPlatform.
		ShareSDK.initSDK(this);
		ShareSDK.closeDebug();
		setContentView(R.layout.activity_bind_account);
		
		LinearLayout acc_list = (LinearLayout)findViewById(R.id.account_list_fragment);
		// Only RelativeLayout children are treated as clickable rows; any other child gets no
		// listener.
		for (int i = 0; i < acc_list.getChildCount(); i++) {
			View item = acc_list.getChildAt(i);
			if (item instanceof RelativeLayout) {
				item.setOnClickListener(this);
			}
		}
		
		mWeibo = (TextView)findViewById(R.id.weibo_desc);
		mWechat = (TextView)findViewById(R.id.wechat_desc);
		mQQ = (TextView)findViewById(R.id.qq_desc);
	}

	
	@Override
	protected void onStart() {
		super.onStart();
		// Sends a logged-out user to the login screen; showAccounts then leaves the labels
		// untouched because it also checks the login.
		if (!AccountUtils.isLogin()) {
			AccountUtils.jumpToLogin(this);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume so the labels reflect changes made while the activity was in the
		// background.
		showAccounts();
	}

	private void showAccounts() {
		if (AccountUtils.isLogin()) {
			mAccounts = AccountUtils.getUser().social_accounts;
			// Clearing the map and resetting every label to bind_none first means a platform
			// unbound since the last call shows as unbound.
			mAccountMap.clear();
			mWeibo.setText(R.string.bind_none);
			mWechat.setText(R.string.bind_none);
			mQQ.setText(R.string.bind_none);

			if (mAccounts != null && mAccounts.size() > 0) {
				for (int i = 0; i < mAccounts.size(); i++) {
					OtherAuthToken token = mAccounts.get(i);
					String platformName = token.platform;
					// Keyed by platform name, so if the list holds two tokens for one platform,
					// the later one wins in both the map and the label.
					mAccountMap.put(platformName, token);
					if (platformName.equals(AuthPlatform.weibo.mName)) {
						mWeibo.setText(token.account_nick);
					} else if (platformName.equals(AuthPlatform.wechat.mName)) {
						mWechat.setText(token.account_nick);
					}else if (platformName.equals(AuthPlatform.qq2.mName)) {
						mQQ.setText(token.account_nick);
					}
				}
			}
		}
	}
	
	
	/**
	 * 点击绑定按钮事件
	 * 
	 * @param pos
	 */
	public void onAccountClick(int pos) {
		// pos comes from AuthPlatform mPos in onClick; cases 1, 2 and 3 pick Weibo, WeChat and QQ,
		// and any other value does nothing. A platform already in mAccountMap goes to the unbind
		// prompt; otherwise authorization starts with SSO turned off and this activity receiving
		// the result.
		switch (pos) {
		case 1:
			String nameWeibo = AuthPlatform.weibo.mName;
			if (mAccountMap.containsKey(nameWeibo)) {
				unbindPlatform(nameWeibo, mAccountMap.get(nameWeibo));
			} else {
				Platform platform01 = ShareSDK.getPlatform(SinaWeibo.NAME);
				platform01.SSOSetting(false);
				platform01.setPlatformActionListener(this);
				platform01.authorize();
			}
			break;
		case 2:
			String nameweChat = AuthPlatform.wechat.mName;
			if (mAccountMap.containsKey(nameweChat)) {
				unbindPlatform(nameweChat, mAccountMap.get(nameweChat));
			} else {
				Platform platform02 = ShareSDK.getPlatform(Wechat.NAME);
				platform02.SSOSetting(false);
				platform02.setPlatformActionListener(this);
				platform02.authorize();
			}
			break;
		case 3:
			String nameQQ = AuthPlatform.qq2.mName;
			if (mAccountMap.containsKey(nameQQ)) {
				unbindPlatform(nameQQ, mAccountMap.get(nameQQ));
			} else {
				Platform platform03 = ShareSDK.getPlatform(QQ.NAME);
				platform03.SSOSetting(false);
				platform03.setPlatformActionListener(this);
				platform03.authorize();
			}
			break;
		default:
			break;
		}
	}
	
	private void unbindPlatform(final String platformName,
			final OtherAuthToken otherAuthToken) {
		// The positive button is labelled cancel and the negative button confirm, so only
		// onNegative performs the unbind; the positive button just closes the dialog.
		MaterialDialog.Builder builder = MaterialDialogBuilder.getBuilder(this)
				.content(R.string.cofirm_unbind)
				.positiveText(R.string.action_cancel)
				.negativeText(R.string.action_confirm);
		builder.callback(new MaterialDialog.ButtonCallback() {
			@Override
			public void onNegative(MaterialDialog dialog) {
				super.onNegative(dialog);
				doUnbindPlatform(platformName, otherAuthToken);
			}
		}).build().show();
	}
	
	private void doUnbindPlatform(String platformName, final OtherAuthToken otherAuthToken) {
		// mAccounts is the list read from the user in showAccounts, so removing the token edits
		// the list that udateUserInfo then saves, and showAccounts redraws from it.
		mAccountMap.remove(platformName);
		mAccounts.remove(otherAuthToken);
		AccountUtils.udateUserInfo(this, AccountUtils.getUser());
		showAccounts();
	}
	
	@Override
	protected void onDestroy() {
		if(mDialog != null){
			mDialog.dismiss();
		}
		// Nulling handler makes late ShareSDK callbacks skip their posts instead of touching this
		// activity's views after destruction.
		handler = null;
		mDialog = null;
		mProcessDesc = null;
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.account_weibo://微博
			onAccountClick(AuthPlatform.weibo.mPos);
			break;
		case R.id.account_wechat://微信
			onAccountClick(AuthPlatform.wechat.mPos);
			break;
		case R.id.account_qq://qq
			onAccountClick(AuthPlatform.qq2.mPos);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		// Maps the ShareSDK platform id to the app's platform name; an id not listed leaves
		// platName as it already was. The token is built only when platName is non-empty.
		int id = platform.getId();
		switch (id) {
		case 1:
			platName = AuthPlatform.weibo.mName;
			break;
		case 4:
			platName = AuthPlatform.wechat.mName;
			break;
		case 7:
			platName = AuthPlatform.qq2.mName;
			break;
		default:
			break;
		}
		if (!TextUtils.isEmpty(platName)) {
			PlatformDb platformDb = platform.getDb();
			// 用户token
			OtherAuthToken  authToken = new OtherAuthToken();
			// Copies the credentials ShareSDK stored for this authorization into the token;
			// refresh_token is read by key from the platform database.
			authToken.access_token = platformDb.getToken();
			// 第三方社交用户昵称
			authToken.account_nick = platformDb.getUserName();
			// 绑定的社交平台名称
			authToken.platform= platName;
			// 第三方社交用户openid
			authToken.openid = platformDb.getUserId();
			// 用户refresh_token
			authToken.refresh_token = platformDb.get("refresh_token");
			// 用户accessToken的剩余时间
			authToken.expires_in = platformDb.getExpiresIn();
			
			// The handler shows a success toast and adds authToken to the user's social accounts.
			if (handler != null) {
				// The token is handed to handler rather than added here, so the list change and
				// the view updates run on the handler's thread.
				Message toastMes = Message.obtain();
				toastMes.what = WHAT_UI_FOR_PLATFORM_COMPLETE;
				toastMes.obj = authToken;
				handler.sendMessage(toastMes);
			}
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		dismissLoading();
		String errMes;
		// Both WeChat client exceptions map to the same message. Other errors get the
		// duplicate-publication message when their text contains that phrase, and the general
		// social login error otherwise.
		if (throwable instanceof WechatClientNotExistException) {
			errMes = getResources().getString(R.string.wechat_client_inavailable);
		}
		else if (throwable instanceof WechatTimelineNotSupportedException) {
			errMes = getResources().getString(R.string.wechat_client_inavailable);
		} else {
			if (throwable instanceof Throwable && (throwable.toString() != null 
					&& throwable.toString().contains("prevent duplicate publication"))) {
				errMes = getResources().getString(R.string.prevent_duplicate);
			} else {
				if (throwable.toString().contains("error")) {
					errMes = getResources().getString(R.string.social_login_error);
				} else {
					errMes = getResources().getString(R.string.social_login_error);
				}
			}
		}
		
		// Records an analytics event for every bind failure before the message is shown.
		UmengEvent.triggerEvent(this, "ThreeBindError");
		
		if (handler != null) {
			Message message = Message.obtain();
			message.what = WHAT_FOR_ERROR_TOAST;
			// ErrorMsgUtil.getError receives errMes and a default resource, and its result becomes
			// the toast text.
			message.obj = ErrorMsgUtil.getError(this, errMes, R.string.default_request_error_500);
			handler.sendMessage(message);
		}
	}
	
	
	
}
