/*
 * Lets the signed-in user change their nickname: the trimmed input is checked locally, sent to the
 * server with the stored user id, and only a success reply updates the cached user, the
 * preferences copy and listeners via EventBus before closing. A loading overlay blocks the screen
 * from the request until the callback's onFinish.
 */
package com.dornenex.juyixia.one.ui.mine.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dornenex.juyixia.R;
import com.dornenex.juyixia.account.AccountUtils;
import com.dornenex.juyixia.api.OneApi;
import com.dornenex.juyixia.api.volley.JsonCallback;
import com.dornenex.juyixia.api.volley.JsonParams;
import com.dornenex.juyixia.base.activity.SwipeBackActivity;
import com.dornenex.juyixia.database.sp.UserPreference;
import com.dornenex.juyixia.model.User;
import com.dornenex.juyixia.one.ui.mine.UpdateData;
import com.dornenex.juyixia.utility.RegularValidate;
import com.dornenex.juyixia.utils.Helper;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingNickNameActivity extends SwipeBackActivity {
	// 修改用户名
	private EditText mNewName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_nickname);

		mNewName = (EditText) findViewById(R.id.et_input_new_name);

		findViewById(R.id.btn_save).setOnClickListener(
				new View.OnClickListener() {
                    @Override
					public void onClick(View v) {
						saveUserName();
					}
				});

		initBar();
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	private void initBar() {
		setTitle("用户名设置");
		setLeftVis(true);
		setRightVis(false);
		setLeftBtn(R.drawable.ic_theme_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}
	
	/**
	 * Checks run in order and the first failure shows its toast and returns, so nothing is sent;
	 * for example "  abcdefg " trims to seven characters and stops at the length check.
	 */
	private void saveUserName() {
		final String nickname = mNewName.getText().toString().trim();
		if(TextUtils.isEmpty(nickname)){
			Helper.showToast("账号名不能为空");
			
			return;
		} else if (nickname.length() > 6) {
			Helper.showToast("账号名应不能超过6位");
			return;
		} else if(!RegularValidate.checkUserName(nickname)){
			Helper.showToast("用户名非法");
			
			return;
		}
		JsonParams params = new JsonParams();
		params.put("user_id", UserPreference.getUserId(ctx));
		params.put("nickname", nickname);
		// The lockable loading is shown only after validation passes; onFinish below dismisses it
		// whether the reply succeeded or not.
		showLockableLoading();
		OneApi.changeUserInformation(
				SettingNickNameActivity.this, params,
				new JsonCallback(ctx) {
                    @Override
					public void ok(JSONObject json) {
						super.ok(json);
						try {
							// Success is only a "code" field equal to the string "1000"; any other
							// code leaves the local data untouched and keeps the screen open.
							if (json.get("code").equals("1000")) {
								// The in-memory user, the "nickname" preference and the stored
								// account are all updated so every copy of the name agrees before
								// the update event is posted.
								User mUploadModel = AccountUtils.getUser();
								mUploadModel.nickname = nickname;
								UserPreference userP = UserPreference
										.getInstance(ctx);
								userP.putString("nickname",
										nickname);
								AccountUtils.udateUserInfo(ctx,
										mUploadModel);
								Helper.showToast("用户名修改成功");
								EventBus.getDefault().post(
										new UpdateData("userUpdata"));
								finish();
							} else {
								Helper.showToast("用户名更新失败");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFinish() {
						super.onFinish();
						dismissLoading();
					}
				});
		
	}

}
