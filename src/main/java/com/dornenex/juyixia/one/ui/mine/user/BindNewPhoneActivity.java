/*
 * Binds a new phone number to the logged-in user by way of a verification code. getCode checks the
 * number, starts a 60-second countdown on the send button and asks the server for a code.
 * bindPhone checks the number and a six-character code and sends both to the server. On result
 * code 1000 it saves the returned user with the new phone, posts an UpdateData event and closes
 * the screen. Both methods strip whitespace from the phone field in the same way before checking
 * it.
 */
package com.dornenex.juyixia.one.ui.mine.user;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dornenex.juyixia.BaseApplication;
import com.dornenex.juyixia.R;
import com.dornenex.juyixia.account.AccountUtils;
import com.dornenex.juyixia.api.PassportApi;
import com.dornenex.juyixia.api.volley.JsonCallback;
import com.dornenex.juyixia.base.activity.SwipeBackActivity;
import com.dornenex.juyixia.database.sp.UserPreference;
import com.dornenex.juyixia.model.User;
import com.dornenex.juyixia.one.ui.mine.UpdateData;
import com.dornenex.juyixia.utils.Helper;
import com.dornenex.juyixia.utils.TextUtil;

import de.greenrobot.event.EventBus;

import net.soulwolf.widget.speedyselector.widget.SelectorTextView;

import org.json.JSONException;
import org.json.JSONObject;

public class BindNewPhoneActivity extends SwipeBackActivity {

	@InjectView(R.id.et_new_phone_number) public EditText mNewPhone;
	@InjectView(R.id.et_input_code) public EditText mCode;
	@InjectView(R.id.btn_get_code) public SelectorTextView btnSend;
	/**
	 * Created on the first code request and reused for later ones.
	 */
	private MyCount mc;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_new_phone);
	    ButterKnife.inject(this);
	    initTitle();
	    
	    findViewById(R.id.btn_get_code).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getCode();
			}
		});
	    
	    findViewById(R.id.btn_conform_save).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				bindPhone();
			}
		});
	}
	
	private void initTitle() {
		setTitle("绑定手机号");
		setLeftVis(true);
		setRightVis(false);
		
		setLeftBtn(R.drawable.ic_theme_back, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The title back button reports RESULT_CANCELED to the caller before closing.
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}
	
	private void bindPhone() {
		
		// Removes every whitespace character, so "123 4567" becomes "1234567" before validation.
		final String phone = mNewPhone.getText().toString().trim().replaceAll("\\s*", "");
		if (checkPhoneNum(phone)) {
			String code = mCode.getText().toString().trim();
			// The code must be exactly six characters; empty, shorter or longer input shows a
			// toast and sends nothing.
			if (!TextUtils.isEmpty(code) && code.length() == 6) {
				showLoading();
				PassportApi.bindPhone(phone, code, ctx, new JsonCallback(ctx){
					
					@Override
					public void ok(JSONObject object) {
						super.ok(object);
						try {
							// Only result code "1000" counts as success; any other code shows the
							// server's message text. The loading indicator is dismissed in
							// onFinish whatever the outcome.
							if (object.get("code").equals("1000")) {
								User mUser = User.parsePassportUser(object);
								mUser.phone = phone;
								AccountUtils.saveUser(BaseApplication.context(), mUser);
								UserPreference.getInstance(ctx).putString("phone", phone);
								Helper.showToast("手机号绑定成功！");
								// Posted so EventBus subscribers learn that the user data changed.
								EventBus.getDefault().post(new UpdateData("userUpdata"));
								finish();
							}else {
								Helper.showToast((String)object.get("message"));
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
			}else {
				Helper.showToast("验证码格式不对");
			}
		}
	}
	
	/**
	 * Shows the write_mobile_phone toast and returns false for empty input or anything
	 * TextUtil.isPhoneNumber rejects.
	 */
	private boolean checkPhoneNum(String mobile) {
		if(TextUtils.isEmpty(mobile) || !TextUtil.isPhoneNumber(mobile)) {
			Helper.showToast(getString(R.string.write_mobile_phone));
			return false;
		}
		return true;
	}
	
	private void getCode() {
		
		final String phone = mNewPhone.getText().toString().trim().replaceAll("\\s*", "");
		if (checkPhoneNum(phone)) {
			
			if (mc == null) {
				// 60000 ms with 1000 ms ticks, so the button counts down for one minute before
				// becoming clickable again.
				mc = new MyCount(60000, 1000);
			}
			// The countdown starts before the request and is not stopped on failure, so the button
			// stays disabled for the full minute either way.
			mc.start();
			PassportApi.getVerCode(ctx, phone, "bindPhone", new JsonCallback(ctx) {
				
				@Override
				public void ok(JSONObject object) {
					super.ok(object);
					try {
						if (object.get("code").equals("1000")) {
							
							Helper.showToast("验证码获取成功");
							
						}else {
							Helper.showToast((String)object.get("message"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onFinish() {
					super.onFinish();
				}
			});
		}
	}
	
	private class MyCount extends CountDownTimer{
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
	
		@Override
		public void onFinish() {
			btnSend.setClickable(true);
			btnSend.setText("发送验证码");
		}
		@Override
		public void onTick(long millisUntilFinished) {
			btnSend.setClickable(false);
			// Shows whole seconds left; for example, 42500 ms gives "(42)秒".
			btnSend.setText("("+millisUntilFinished/1000 + ")秒");
		}
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
}
