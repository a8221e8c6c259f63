/*
 * Runs the account flows (password login, third-party login, phone registration and password
 * reset) by checking input locally, showing a loading indicator on the given BaseActivity, calling
 * PassportApi and handling the JSON reply in an anonymous JsonCallback. A reply counts as success
 * only when its "code" equals the string "1000"; any other code shows the server's "message"
 * through showErrors. On success, login and registration parse a User into the shared static
 * mUser, store it with AccountUtils.saveUser and then call AccountUtils.login. Reset instead sends
 * the user back to the login screen.
 */
package com.dornenex.juyixia.account;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.dornenex.juyixia.BaseApplication;
import com.dornenex.juyixia.R;
import com.dornenex.juyixia.api.PassportApi;
import com.dornenex.juyixia.api.volley.JsonCallback;
import com.dornenex.juyixia.api.volley.JsonParams;
import com.dornenex.juyixia.base.activity.BaseActivity;
import com.dornenex.juyixia.database.sp.UserPreference;
import com.dornenex.juyixia.model.User;
import com.dornenex.juyixia.one.ui.login.LoginAndRegisterActivity;
import com.dornenex.juyixia.utils.Helper;
import com.dornenex.juyixia.utils.Keyboard;
import com.dornenex.juyixia.utils.MD5;
import com.dornenex.juyixia.utils.TextUtil;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdLoginHelper {

    /**
     * Holds the User parsed from the latest successful login or registration reply; every success
     * callback overwrites it.
     */
    private static User mUser;

    /**
     * @param loginname  用户名
     * @param loginpwd   登录密码
     * @param activity
     */
    public static void doLogin(BaseActivity activity, String loginname, String loginpwd) {
        // A null activity or a failed couldLogin check returns before any loading is shown;
        // couldLogin has already toasted the reason.
        if (activity == null || !couldLogin(loginname, loginpwd)) {
            return;
        }
        // The lockable loading shown here is dismissed on both the error path and the success path
        // below.
        activity.showLockableLoading();
        PassportApi.login(loginname, loginpwd, activity, new JsonCallback(activity) {
            @Override
            public void onErrorResponse(VolleyError error) {
                Helper.showToast(R.string.loading_failed);
                if (activity != null)
                    activity.dismissLoading();
            }

            /**
             * 接收返回的json之后的处理
             */
            @Override
            public void ok(JSONObject jsonObject) {
                super.ok(jsonObject);
                try {
                    activity.dismissLoading();

                    // equals compares the Object from get with the String "1000", so a numeric
                    // 1000 in the JSON (an Integer) would take the else branch; a missing "code"
                    // throws JSONException, which is caught below after loading was already
                    // dismissed.
                    if (jsonObject.get("code").equals("1000")) {
                        Helper.showToast("登录成功");
                        // 解析user对象，通过返回的user对象可以筛选出个人信息
                        mUser = User.parsePassportUser(jsonObject);
                        // The parsed user is stored before AccountUtils.login is called with the
                        // activity.
                        AccountUtils.saveUser(BaseApplication.context(),mUser);
                        AccountUtils.login(activity);

                    } else {
                        showErrors(jsonObject);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }



    /**
     * No local validation or null check is done here; the caller supplies the complete
     * loginParams, and the non-lockable showLoading is used.
     */
    public static void doThreePartyRegister(final BaseActivity activity, JsonParams loginParams, String tencentAccess) {
        activity.showLoading();
        PassportApi.threePartyLogin(activity, loginParams, new JsonCallback(activity) {
            @Override
            public void ok(JSONObject jsonObject) {
                super.ok(jsonObject);
                try {
                    activity.dismissLoading();
                    if (jsonObject.get("code").equals("1000")) {
                        // 解析user对象，通过返回的user对象可以筛选出个人信息
                        mUser = User.parsePassportUser(jsonObject);
                        AccountUtils.saveUser(BaseApplication.context(),mUser);
                        AccountUtils.login(activity);

                    } else {
                        showErrors(jsonObject);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                Helper.showToast("第三方登录失败");
                activity.dismissLoading();
            }

            // This dismisses the loading again, so dismissLoading can run twice for one request,
            // once in ok or onErrorResponse and once here.
            @Override
            public void onFinish() {
                super.onFinish();
                activity.dismissLoading();
            }
        });
    }

    /**
     * 注册
     * @param activity
     * @param userPhoneNum
     * @param securityCode
     * @param passwd
     */
    public static void doRegister(BaseActivity activity, final String userPhoneNum, final String securityCode, String passwd) {
        // The phone, code and password rules are the ones in couldRegister; on failure a toast has
        // already been shown.
        if (activity == null || !couldRegister(userPhoneNum, securityCode, passwd)) {

            return;
        }

        activity.showLockableLoading();
        JsonParams params = new JsonParams();
        params.put("phone",userPhoneNum);
        // The password is MD5-hashed before sending, and "registUser" marks the request kind; the
        // keys match those built by createRegisterJSONParam.
        params.put("user_password", MD5.md5(passwd));
        params.put("source","registUser");
        params.put("validateCode",securityCode);
        PassportApi.userReg(activity, params, new JsonCallback(activity){
            @Override
            public void onErrorResponse(VolleyError error) {
                if (activity != null) {
                    activity.dismissLoading();
                }
                Helper.showToast(R.string.loading_failed);
            }

            @Override
            public void ok(JSONObject jsonObject) {
                super.ok(jsonObject);
                try {
                    activity.dismissLoading();
                    if (jsonObject.get("code").equals("1000")) {
                        Helper.showToast("注册成功");
                        mUser = User.parsePassportUser(jsonObject);
                        // After parsing, phone is set to the number the user typed.
                        mUser.phone = userPhoneNum;
                        AccountUtils.saveUser(BaseApplication.context(), mUser);
                        AccountUtils.login(activity);
                    } else {
                        showErrors(jsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 重置密码
     * @param activity
     * @param phoneNum
     * @param securityCode
     * @param passWord
     */
    public static void doResetByPhone(final BaseActivity activity, String phoneNum, String securityCode, String passWord) {

        // Reset reuses couldRegister, so the same phone, six-character code and 6–20 character
        // password rules apply.
        if (activity == null || !couldRegister(phoneNum, securityCode, passWord)) {

            return;
        }

        activity.showLockableLoading();
        PassportApi.finishResetPassword(phoneNum,passWord, securityCode, activity, new JsonCallback(activity) {
            @Override
            public void ok(JSONObject jsonObject) {
                super.ok(jsonObject);
                // Here dismissLoading runs before the try, so the indicator closes even if reading
                // "code" throws.
                activity.dismissLoading();
                try {
                    if (jsonObject.get("code").equals("1000")) {
                        Helper.showToast("重置密码成功，请重新登录");
                        // The keyboard is closed before LoginAndRegisterActivity is opened; no
                        // user is saved, so the user must log in with the new password.
                        Keyboard.closeAll(activity);
                        LoginAndRegisterActivity.comeOnBaby(true, activity);
                    } else {
                        showErrors(jsonObject);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 尝试登陆的时候测试检查信息是否为空
     * @param loginname  用户名
     * @param loginpwd   密码
     * @return
     */
    private static boolean couldLogin(String loginname, String loginpwd) {
        // Only the first failing check toasts: with both fields empty, only the username message
        // is shown.
        boolean bRet = false;

        if (TextUtil.isEmpty(loginname)) {
            Helper.showToast(R.string.login_cannot_blank);
        }else if (TextUtil.isEmpty(loginpwd)) {
            Helper.showToast(R.string.password_cannot_blank);
        }else {
            bRet = true;
        }

        return bRet;
    }

    /**
     * 检测注册账户信息是否正确
     * @param userPhoneNum  手机号
     * @param securityCode  验证码
     * @param loginpwd     密码
     * @return
     */
    private static boolean couldRegister(String userPhoneNum, String securityCode, String loginpwd) {
        boolean bRet = false;
        // Checks run in order and stop at the first failure; for example, code "12345" (5 chars)
        // fails the code check, password "abc12" (5 chars) fails the 6–20 range, and a
        // 20-character password passes.
        if (!TextUtil.isPhoneNumber(userPhoneNum)) {//检查手机号码是否正确
            Helper.showToast(R.string.login_is_phone);
        } else if (securityCode.length() != 6) {//检查是否是六位验证码
            Helper.showToast(R.string.reg_is_code);
        } else if (!(loginpwd.length() >= 6 && loginpwd.length() <= 20)) {//检查密码即是否6-20位
            Helper.showToast(R.string.write_right_passwd);
        }else if (TextUtils.isEmpty(loginpwd)) {
            Helper.showToast(R.string.password_cannot_blank);
        } else {
            bRet = true;
        }
        return bRet;
    }

    /**
     * 创建访客注册的json
     * @return JSONObject
     */
    private static JSONObject createVisitorRegJSONParam() {
        // Builds {"user_connection":{"provider":"device","identity":<id>}}, with the id taken from
        // getIdentity.
        JSONObject paramsObj = new JSONObject();

        JSONObject conn = new JSONObject();
        try {
            conn.put("provider", "device");
            conn.put("identity", getIdentity(BaseApplication.context()));
            paramsObj.put("user_connection", conn);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return paramsObj;
    }

    /**
     * 创建注册账户的json
     * @param userName
     * @param passwd
     * @return
     */
    private static JSONObject createRegisterJSONParam(String userName, String passwd, String code) {
        JSONObject paramsObj = new JSONObject();
        try {
            paramsObj.put("phone",userName);
            // The password is put in as given, without the MD5 step that doRegister applies.
            paramsObj.put("user_password", passwd);
            paramsObj.put("source","registUser");
            paramsObj.put("validateCode", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return paramsObj;
    }

    /**
     * 登录参数 封装json
     * @return JSONObject
     */
    private static JSONObject createLoginJSONParams(String loginname, String loginpwd) {
        // Builds {"username":..., "user_password":...}; a JSONException only prints its stack
        // trace, so a partly filled object may be returned.
        JSONObject params = new JSONObject();
        try {
            params.put("username", loginname);
            params.put("user_password", loginpwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * 重置密码,封装json参数
     * @param phoneNum 手机号
     * @param passWord 密码
     * @param securityCode 验证码
     * @return JSONObject
     */
    private static JSONObject createResetJSONParam(String phoneNum, String passWord, String securityCode) {
        JSONObject paramsObj = new JSONObject();
        try {
            paramsObj.put("phone", phoneNum);
            paramsObj.put("user_password", passWord);
            // Same shape as the registration object, but the source is "resetPswd".
            paramsObj.put("source", "resetPswd");
            paramsObj.put("validateCode", securityCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return paramsObj;
    }

    /**
     * 获取身份标识，没有时生成UUID并保存
     * @param context 上下文
     * @return String
     */
    public static String getIdentity(Context context) {
        // A missing stored id (null) gets a random UUID, which is written back under "identity" so
        // later reads find it instead of generating again.
        UserPreference u = UserPreference.getInstance(context);
        String identity = u.getString("identity");
        if (identity == null) {
            identity = UUID.randomUUID().toString();
            u.putString("identity", identity);
        }
        return identity;
    }

    /**
     * 显示错误
     * @param jsonObject 接收返回错误给用户提示，message
     */
    private static void showErrors(JSONObject jsonObject) {
        try {
            // If the reply has no "message", getString throws and only a stack trace is printed,
            // so the user sees no toast.
            Helper.showToast(jsonObject.getString("message"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
