/*
 * Screen for binding a new phone number: the user enters the login password and the new number,
 * requests a verification code, then submits. getCode and changePhone both check the password and
 * number before calling PassportApi. getCode also starts a 60-second MyCount timer, which disables
 * btnSend and shows the seconds left. On response code "1000", changePhone saves the returned user
 * with the new phone through AccountUtils and UserPreference, posts an UpdateData event on
 * EventBus and finishes.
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

/**
 * 绑定新的手机号
 */
public class BindPhoneActivity extends SwipeBackActivity {
    @InjectView(R.id.et_input_login_passwd)
    public EditText mLoginPasswd;
    @InjectView(R.id.et_new_phone_number)
    public EditText mNewPhone;
    @InjectView(R.id.et_input_code)
    public EditText mCode;
    @InjectView(R.id.btn_get_code)
    public SelectorTextView btnSend;
    /**
     * Created on the first code request and reused afterwards, so a single timer drives btnSend.
     */
    private MyCount mc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity_change_phone must contain every id the ViewInjector requires, because
        // ButterKnife.inject reads this layout right after it is set.
        setContentView(R.layout.activity_change_phone);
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
                changePhone();
            }
        });
    }


    private void initTitle() {
        setTitle("绑定新的手机号");
        setLeftVis(true);
        setRightVis(false);
        setLeftBtn(R.drawable.ic_theme_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tells a caller that started this screen for a result that nothing was bound. The
                // system back key goes through onBackPressed, which finishes without calling
                // setResult.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    private void changePhone() {
        String passwd = mLoginPasswd.getText().toString().trim();
        if(TextUtils.isEmpty(passwd)){
            Helper.showToast("要输入登录密码哦！");
            return;
        }
      // The \s* pattern removes all whitespace, so "138 1234 5678" becomes "13812345678" before
      // the phone check and the request.
      final  String phone = mNewPhone.getText().toString().trim().replaceAll("\\s*", "");
        if(!checkPhoneNum(phone)){
            return;
        }
       final String code  = mCode.getText().toString().trim();
        // Only the length is checked, so any six characters pass, for example "12345a"; the server
        // decides whether the code matches.
        if(TextUtils.isEmpty(code)||code.length()!=6 ){
            Helper.showToast("验证码格式不对");
            return;
        }
        // The indicator is dismissed in the callback's onFinish override.
        showLoading();
        PassportApi.changePhone(phone, passwd, code, ctx, new JsonCallback(ctx) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                try {
                    // equals("1000") matches only when the JSON holds the code as the string
                    // "1000". A missing "code" key throws JSONException, which is only printed.
                    if(object.get("code").equals("1000")){
                       User mUser =  User.parsePassportUser(object);
                        // The parsed user gets the number the user typed, so the saved account and
                        // the "phone" preference hold the same value.
                        mUser.phone = phone;
                        AccountUtils.saveUser(BaseApplication.context(),mUser);
                       //保存新的电话号
                        UserPreference.getInstance(ctx).putString("phone" ,phone);
                        Helper.showToast("手机号绑定成功！");
                        EventBus.getDefault().post(new UpdateData("userUpdata"));
                        finish();
                    }else{
                        // The cast expects "message" to be a String.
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


    }

    /**
     * The empty test runs before TextUtil.isPhoneNumber, and both failures show the same
     * write_mobile_phone toast.
     */
    private boolean checkPhoneNum(String phone) {
        if (TextUtils.isEmpty(phone) || !TextUtil.isPhoneNumber(phone)) {
            Helper.showToast(getString(R.string.write_mobile_phone));
            return false;
        }
        return true;
    }

    private void getCode() {
        String passwd = mLoginPasswd.getText().toString().trim();
        if(TextUtils.isEmpty(passwd)){
            Helper.showToast("要输入登录密码哦！");
            return;
        }
        String phone = mNewPhone.getText().toString().trim().replaceAll("\\s*","");
        if (!checkPhoneNum(phone)) {
            return;
        }
        // The timer starts before the request is sent, so the button stays disabled for 60 seconds
        // whether or not the request succeeds.
        if (mc == null) {
            // The countdown lasts 60000 ms with a 1000 ms tick, so the label starts near 60 and
            // drops by one each second until onFinish.
            mc = new MyCount(60 * 1000, 1000);
        }
        mc.start();
        PassportApi.getVerCode(ctx, phone, "changePhone", new JsonCallback(ctx) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                try {
                    if(object.get("code").equals("1000")){
                        Helper.showToast("验证码获取成功" );
                    }else{
                        Helper.showToast((String)object.get("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    @Override
    public void onBackPressed() {
        finish();
    }
    /* 定义一个倒计时的内部类 */
    private class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onFinish() {
            // When the countdown ends, the button is enabled again and gets back its send label.
            btnSend.setEnabled(true);
            btnSend.setText("发送验证码");
        }
        @Override
        public void onTick(long millisUntilFinished) {
            // Disabling on every tick keeps the button locked for the whole countdown. With 45500
            // ms left, integer division shows "(45)秒".
            btnSend.setEnabled(false);
            btnSend.setText("(" + millisUntilFinished / 1000 + ")秒");
        }
    }
}
