/*
 * Runs one screen that switches between phone login, registration and password reset modes, and
 * also offers QQ, Weibo and WeChat sign-in through ShareSDK. The mode comes from an intent extra
 * and can change in place when the user taps register or forgot-password, which re-runs the view
 * and title-bar setup. The main button reads the account and password fields, runs mode-specific
 * checks and hands them to ThirdLoginHelper. The send-code button requests a verification code and
 * starts a 60-second countdown on that button. Social buttons authorize with this activity as
 * listener, and the callbacks forward the platform profile or post toast messages through the
 * handler.
 */
package com.dornenex.juyixia.one.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;
import cn.sharesdk.wechat.utils.WechatTimelineNotSupportedException;

import com.dornenex.juyixia.BaseApplication;
import com.dornenex.juyixia.R;
import com.dornenex.juyixia.account.ThirdLoginHelper;
import com.dornenex.juyixia.api.PassportApi;
import com.dornenex.juyixia.api.volley.JsonCallback;
import com.dornenex.juyixia.api.volley.JsonParams;
import com.dornenex.juyixia.base.activity.SwipeBackActivity;
import com.dornenex.juyixia.utils.AppUtils;
import com.dornenex.juyixia.utils.ErrorMsgUtil;
import com.dornenex.juyixia.utils.Helper;
import com.dornenex.juyixia.utils.Keyboard;
import com.dornenex.juyixia.utils.TextUtil;
import com.dornenex.juyixia.utils.UmengEvent;

import java.util.HashMap;

import net.soulwolf.widget.speedyselector.widget.SelectorTextView;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginAndRegisterActivity extends SwipeBackActivity implements View.OnClickListener, PlatformActionListener {

    /**
     * Intent extra key holding one of the LAU_TYPE values; onCreate reads it once, and later mode
     * changes only touch actionType.
     */
    public static final String LAU_KEY = "LAU_KEY";
    public static final int LAU_TYPE_LOGIN = 1;
    public static final int LAU_TYPE_REGISTER = 2;
    public static final int LAU_TYPE_FORGETPW = 3;

    /**
     * Current screen mode; it becomes -1 when the intent lacks the extra, in which case setUpUi
     * changes nothing and initBar only sets up the cancel button.
     */
    private int actionType = 0;

    /**
     * Created without an explicit Looper, so it binds to the thread that builds the activity; the
     * ShareSDK callbacks send it messages instead of touching views directly.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Sent by onComplete; the toast appends platformS, the source tag set in that
                // callback.
                case 7:
                    Toast.makeText(getApplicationContext(), "返回成功" + platformS, Toast.LENGTH_SHORT).show();
                    break;
                // Sent by onError; obj already holds the final text chosen there.
                case -101:
                    String mes = (String) msg.obj;
                    Toast.makeText(LoginAndRegisterActivity.this, mes, Toast.LENGTH_SHORT).show();
                    break;
                case 0:
                case 8:
                    showLoading();
                    break;
                default:
                    break;
            }
        }
    };

    private SelectorTextView btnSendCode;
    private Button btnLoginAndReg;
    private EditText accountEdit;
    private EditText passWordEdit;
    private EditText securityCodeEdit;
    private ImageView mDelPhone;
    private ImageView mDelCode;
    private CheckBox mAgreement;
    private TextView mBtnAgreement;
    private LinearLayout ll_agreement;
    private TextView forgetPwdText;
    private TextView mRegister;
    private LinearLayout loginQuickLayout;
    private RelativeLayout thirdLayout;
    private LinearLayout codeLayout;
    private View regDivider;

    /**
     * Binds every view field, including mShowPw declared further down; it must run before
     * addListener and setUpUi, which dereference these fields.
     */
    private void findView() {
        btnSendCode = (SelectorTextView) findViewById(R.id.btn_scode_send);
        btnLoginAndReg = (Button) findViewById(R.id.btn_loginAndReg);
        accountEdit = (EditText) findViewById(R.id.et_login_phone);
        passWordEdit = (EditText) findViewById(R.id.et_pass_word);
        securityCodeEdit = (EditText) findViewById(R.id.et_reg_code);
        forgetPwdText = (TextView) findViewById(R.id.forgetPwdText);
        mRegister = (TextView) findViewById(R.id.tv_register);
        regDivider = findViewById(R.id.reg_divider);
        codeLayout = (LinearLayout) findViewById(R.id.codeLayout);
        loginQuickLayout = (LinearLayout) findViewById(R.id.loginQuickLayout);
        mAgreement = (CheckBox) findViewById(R.id.checkBox_agreement);
        mBtnAgreement = (TextView) findViewById(R.id.btn_user_info);
        ll_agreement = (LinearLayout) findViewById(R.id.ll_agreement);

        mDelPhone = (ImageView) findViewById(R.id.iv_login_phone_del);
        mDelCode = (ImageView) findViewById(R.id.iv_reg_code_del);
        mShowPw = (ImageView) findViewById(R.id.iv_show_pass);

        thirdLayout = (RelativeLayout) findViewById(R.id.thirdLayout);

    }

    /**
     * Opens this screen in login or register mode and finishes the caller, so it leaves the back
     * stack; a null context makes it do nothing.
     */
    public static void comeOnBaby(boolean isLogin, Activity context) {
        if (context != null) {
            Intent intent = new Intent(context, LoginAndRegisterActivity.class);
            if (isLogin)
                intent.putExtra(LAU_KEY, LAU_TYPE_LOGIN);
            else {
                intent.putExtra(LAU_KEY, LAU_TYPE_REGISTER);
            }
            context.startActivity(intent);
            context.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // A missing extra yields -1, which matches none of the mode constants.
        actionType = getIntent().getIntExtra(LAU_KEY, -1);
        // Order matters: views must exist before listeners are attached and before init configures
        // them for the mode.
        findView(); // 查找控件
        addListener();
        init();
    }

    /**
     * Only forget-password mode shows the back arrow; the right-hand cancel text is set in every
     * mode, including an unknown one.
     */
    private void initBar() {
        if (actionType == LAU_TYPE_LOGIN) {
            setTitle(getResources().getString(R.string.login));
            setLeftVis(false);
        } else if (actionType == LAU_TYPE_REGISTER) {
            setTitle(getResources().getString(R.string.register));
            setLeftVis(false);
        } else if (actionType == LAU_TYPE_FORGETPW) {
            setLeftVis(true);
            setTitle(getResources().getString(R.string.forgetpd));
            setLeftBtn(R.drawable.ic_gray_back, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        setRightVis(true);
        // Cancel goes through onBackPressed, so it lands on WelcomeActivity rather than the
        // previous screen.
        setRightText(getResources().getString(R.string.cancel), new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }

        });
    }

    /**
     * Social and main buttons get their own anonymous listeners; every other clickable view is
     * routed to this activity's onClick switch.
     */
    private void addListener() {
        setQQLoginListener();
        setWeiboLoginListener();
        setWechatLoginListener();

        setMobileLoginListener();
        forgetPwdText.setOnClickListener(this);
        mRegister.setOnClickListener(this);

        btnSendCode.setOnClickListener(this);

        mDelPhone.setOnClickListener(this);
        mDelCode.setOnClickListener(this);

        mShowPw.setOnClickListener(this);
        mAgreement.setOnClickListener(this);
        mBtnAgreement.setOnClickListener(this);

    }

    private void setQQLoginListener() {
        ((ImageView) findViewById(R.id.qq_login_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loading is shown before authorization starts; onComplete, onError and onCancel
                // each dismiss it.
                showLoading();
                ShareSDK.closeDebug();
                ShareSDK.initSDK(LoginAndRegisterActivity.this);
                Platform plat = ShareSDK.getPlatform(QQ.NAME);
                plat.SSOSetting(false);

                // The authorization result comes back to onComplete, onError or onCancel on this
                // activity.
                plat.setPlatformActionListener(LoginAndRegisterActivity.this);
                // 执行登录，登录后在回调里面获取用户资料
                plat.authorize();
            }
        });
    }


    /**
     * Same flow as the QQ button, only with the Weibo platform.
     */
    private void setWeiboLoginListener() {
        ((ImageView) findViewById(R.id.weibo_login_btn)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showLoading();
                ShareSDK.closeDebug();
                ShareSDK.initSDK(LoginAndRegisterActivity.this);
                Platform plat = ShareSDK.getPlatform(SinaWeibo.NAME);
                plat.SSOSetting(false);
                plat.setPlatformActionListener(LoginAndRegisterActivity.this);
                plat.authorize();
            }
        });
    }

    private void setWechatLoginListener() {
        ((ImageView) findViewById(R.id.wechat_login_btn)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The install check runs first; a missing client only shows a toast, so no loading
                // state is entered and no authorization starts.
                boolean isInstall = AppUtils.isAppInstalled(BaseApplication.context(), "com.tencent.mm");
                if (!isInstall) {
                    // 弹出提示
                    Helper.showToast("请先安装微信");
                } else {
                    showLoading();
                    ShareSDK.closeDebug();
                    ShareSDK.initSDK(LoginAndRegisterActivity.this);
                    Platform plat = ShareSDK.getPlatform(Wechat.NAME);
                    plat.SSOSetting(false);
                    plat.setPlatformActionListener(LoginAndRegisterActivity.this);
                    plat.authorize();
                }
            }
        });
    }

    private void setMobileLoginListener() {
        ((Button) findViewById(R.id.btn_loginAndReg)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loginAction();
            }
        });
    }

    /**
     * Both fields are trimmed and the keyboard closed before branching. Login sends the values
     * without local checks, while register and reset go through CheckSecurityCode first. An
     * unknown mode does nothing.
     */
    private void loginAction() {
        String phoneNum = accountEdit.getText().toString().trim();
        String passWord = passWordEdit.getText().toString().trim();
        Keyboard.closeAll(ctx);
        switch (actionType) {
            case LAU_TYPE_LOGIN:
                ThirdLoginHelper.doLogin(this, phoneNum, passWord);
                break;
            case LAU_TYPE_REGISTER:
                String securityCode = securityCodeEdit.getText().toString().trim();
                if (CheckSecurityCode(phoneNum, securityCode, passWord)) {
                    ThirdLoginHelper.doRegister(this, phoneNum, securityCode, passWord);
                }
                break;

            case LAU_TYPE_FORGETPW:
                String securityCodeForReset = securityCodeEdit.getText().toString().trim();
                if (CheckSecurityCode(phoneNum, securityCodeForReset, passWord)) {
                    ThirdLoginHelper.doResetByPhone(this, phoneNum, securityCodeForReset, passWord);
                }
                break;
        }

    }

    /**
     * Checks run in order and the first failure shows its toast and returns false: phone format,
     * then a code of exactly six characters, then the agreement checkbox. For example "12345"
     * stops at the code check.
     */
    private boolean CheckSecurityCode(String phoneNum, String securityCode, String passWord) {
        if (!checkPhoneNum(phoneNum)) {
            return false;
        }
        if (TextUtils.isEmpty(securityCode) || securityCode.length() != 6) {
            Helper.showToast(getString(R.string.write_right_securitycode));
            return false;
        }

        if (!mAgreement.isChecked()) {
            Helper.showToast(getString(R.string.user_agressment_mes));
            return false;
        }
        return true;
    }

    private void cancleAction() {
        Keyboard.closeAll(ctx);
        finish();
    }

    /**
     * Called from onCreate and again whenever onClick switches mode, so both steps must be safe to
     * repeat on an already configured screen.
     */
    private void init() {
        setUpUi();
        initBar();
    }

    /**
     * Login hides the code row, divider and agreement and shows the quick and third-party areas.
     * Register shows the code row and agreement. Reset shows the code row but hides the agreement
     * and the social options.
     */
    private void setUpUi() {
        if (actionType == LAU_TYPE_LOGIN) {// 登陆界面
            ll_agreement.setVisibility(View.GONE);
            codeLayout.setVisibility(View.GONE);
            regDivider.setVisibility(View.GONE);
            accountEdit.setHint("请输入手机号或者账号");
            passWordEdit.setHint("请输入登录密码");
            btnLoginAndReg.setText(R.string.login);
            loginQuickLayout.setVisibility(View.VISIBLE);
            thirdLayout.setVisibility(View.VISIBLE);
        } else if (actionType == LAU_TYPE_REGISTER) {// 注册界面
            accountEdit.setHint("请输入手机号或者账号");
            passWordEdit.setHint("请输入登录密码");
            // Sets the agree icon whenever register mode is set up, so the icon matches a checked
            // box.
            mAgreement.setCompoundDrawablesWithIntrinsicBounds(BaseApplication.resources().getDrawable(R.drawable.ic_registration_agree), null, null, null);

            ll_agreement.setVisibility(View.VISIBLE);
            codeLayout.setVisibility(View.VISIBLE);
            regDivider.setVisibility(View.VISIBLE);
            btnLoginAndReg.setText(R.string.finish_reg);
            loginQuickLayout.setVisibility(View.GONE);
            thirdLayout.setVisibility(View.GONE);
        } else if (actionType == LAU_TYPE_FORGETPW) {
            accountEdit.setHint("请输入注册的手机号");
            passWordEdit.setHint("请输入新密码");
            ll_agreement.setVisibility(View.GONE);
            codeLayout.setVisibility(View.VISIBLE);
            regDivider.setVisibility(View.VISIBLE);
            btnLoginAndReg.setText(R.string.finish);
            loginQuickLayout.setVisibility(View.GONE);
            thirdLayout.setVisibility(View.GONE);
        }
    }




    @Override
    public void onBackPressed() {
        WelcomeActivity.comeOnBaby(this);
        finish();
    }

    private ImageView mShowPw;

    @Override
    public void onClick(View v) {
        // Single dispatcher for all views registered in addListener, keyed by view id.
        switch (v.getId()) {
            case R.id.iv_login_phone_del: // 手机输入框删除
                accountEdit.setText("");
                break;
            case R.id.iv_reg_code_del: // 验证码输入框删除
                securityCodeEdit.setText("");
                break;
            case R.id.btn_scode_send: // 发送验证码
                // The request type string depends on the mode; in login mode the send-code button
                // does nothing.
                if (actionType == LAU_TYPE_REGISTER) {
                    getCode("registUser");
                } else if (actionType == LAU_TYPE_FORGETPW) {
                    getCode("resetPswd");
                }
                break;
            case R.id.iv_show_pass:
                /** 隐藏/显示密码 **/
                togglePassWdShow();
                break;
            case R.id.tv_register: //  注册
                // The mode switches in place instead of starting a new activity, so typed text
                // stays in the fields and only visibility, hints and title change.
                actionType = LAU_TYPE_REGISTER;
                init();

                break;
            case R.id.forgetPwdText: // 忘记密码
                actionType = LAU_TYPE_FORGETPW;
                init();

                break;
            case R.id.checkBox_agreement:
                toggleAgreementShow();
                break;
            case R.id.btn_user_info:
                startActivity(new Intent(ctx, UserAgreeInfoActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Runs after the CheckBox has already flipped its state on click, so it reads the new state
     * and swaps the icon to match.
     */
    private void toggleAgreementShow() {
        if (mAgreement.isChecked()) {
            mAgreement.setCompoundDrawablesWithIntrinsicBounds(BaseApplication.resources().getDrawable(R.drawable.ic_registration_agree), null, null, null);
        } else {
            mAgreement.setCompoundDrawablesWithIntrinsicBounds(BaseApplication.resources().getDrawable(R.drawable.ic_registration_disagree), null, null, null);
        }
    }


    /**
     * Becomes true after a toggle that masks the password; starting false means the first toggle
     * applies the mask.
     */
    private boolean isHidden = false;
    /**
     * Created on the first code request and reused, so repeated requests restart the same
     * countdown.
     */
    private MyCount mc;

    private void togglePassWdShow() {
        if (isHidden) {
            passWordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mShowPw.setImageResource(R.drawable.ic_login_eye_open);
        } else {
            passWordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mShowPw.setImageResource(R.drawable.ic_login_eye_close);
        }
        isHidden = !isHidden;
        // Swapping the transformation method can move the caret, so the selection is set to the
        // end of the text to keep typing position.
        passWordEdit.postInvalidate();
        CharSequence charSequence = passWordEdit.getText();
        if (charSequence instanceof Spannable) {
            Spannable spanText = (Spannable) charSequence;
            Selection.setSelection(spanText, charSequence.length());
        }

    }


    /**
     * All whitespace is removed from the phone before validation, e.g. "138 0013 8000" becomes
     * "13800138000". The countdown starts before the request is sent, regardless of the server's
     * answer.
     */
    private void getCode(String type) {
        String phone = accountEdit.getText().toString().trim().replaceAll("\\s*", "");
        //检查手机不为空，并且格式正确
        if (!checkPhoneNum(phone)) {
            return;
        }
        if (mc == null) {
            // 60000 ms total with a tick every 1000 ms gives a 60-second lockout.
            mc = new MyCount(60000, 1000);
        }
        mc.start();
        PassportApi.getVerCode(ctx, phone, type, new JsonCallback(ctx) {
            @Override
            public void ok(JSONObject val) {
                super.ok(val);
                try {
                    // Only a code of "1000" counts as success; any other response shows the
                    // server's message text.
                    if (val.get("code").equals("1000")) {
                        Helper.showToast("验证码获取成功");
                    } else {
                        Helper.showToast(val.get("message").toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Shared by getCode and CheckSecurityCode; an empty or invalid number shows the same toast and
     * returns false.
     */
    private boolean checkPhoneNum(String phone) {
        if (TextUtils.isEmpty(phone) || !TextUtil.isPhoneNumber(phone)) {
            Helper.showToast(getString(R.string.write_mobile_phone));
            return false;
        }
        return true;
    }


    /**
     * While counting, the send button is unclickable and shows the seconds left; onFinish restores
     * the label and clickability.
     */
    private class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            btnSendCode.setClickable(true);
            btnSendCode.setText("发送验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btnSendCode.setClickable(false);
            // Integer division drops the fraction, so 59400 ms remaining shows 59.
            btnSendCode.setText("(" + millisUntilFinished / 1000 + ")秒");
        }
    }

    /**
     * Copies the authorized user's name, id, platform name, icon and token into request params;
     * the token is also passed separately to the helper.
     */
    private void dealData(PlatformDb pd) {
        String access_token = pd.getToken();
        JsonParams params = new JsonParams();
        params.put("nickname", pd.getUserName());
        params.put("open_id", pd.getUserId());
        params.put("source", pd.getPlatformNname());
        params.put("head_img", pd.getUserIcon());
        params.put("token", access_token);
        ThirdLoginHelper.doThreePartyRegister(this, params, access_token);
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        showLoading();
        // Cleared first so a tag from an earlier authorization cannot leak into this one.
        platformS = null;
        PlatformDb pd = platform.getDb();
        int plat = platform.getId();
        switch (plat) {
            case 7:
                platformS = "qq2";
                break;
            case 4:
                platformS = "wechat";
                break;
            case 1:
                platformS = "weibo";
                break;
            default:
                break;
        }
        if (platformS != null && !TextUtils.isEmpty(platformS)) {
            dealData(pd);
        }
        if (handler != null) {
            Message msg = Message.obtain();
            msg.what = 7;
            handler.sendMessage(msg);
        }
        dismissLoading();
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        dismissLoading();
        String mes = null;
        if (throwable instanceof WechatClientNotExistException) {
            mes = getResources().getString(R.string.wechat_client_inavailable);
        }
        if (throwable instanceof WechatTimelineNotSupportedException) {
            mes = getResources().getString(R.string.wechat_client_inavailable);
        } else if ((throwable instanceof Throwable) && throwable.toString() != null && throwable.toString().contains("prevent duplicate publication")) {
            mes = getResources().getString(R.string.prevent_duplicate);
        } else if (throwable.toString().contains("error")) {
            mes = getResources().getString(R.string.social_login_error);
        } else {
            mes = getResources().getString(R.string.social_login_error);
        }
        UmengEvent.triggerEvent(this, "ThreeLoginError");
        if (handler != null) {
            Message msg = Message.obtain();
            msg.what = -101;
            msg.obj = ErrorMsgUtil.getError(this, mes, R.string.default_request_error_500);
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onCancel(Platform platform, int i) {
        dismissLoading();
    }

    /**
     * Source tag set in onComplete and read by the handler's success toast.
     */
    private String platformS;
}
