/*
 * Builds the account requests (login, registration, third-party login, password change and reset,
 * phone binding and change, and verification codes) and posts them through PassportClient, whose
 * argument order puts the Context before the callback. Each password passed in as a String
 * argument is hashed with MD5.md5 before it enters the params, so only the digest leaves the
 * device for those fields. Calls that act on the signed-in user read the user id from
 * UserPreference.
 */
package com.dornenex.juyixia.api;

import android.content.Context;

import com.dornenex.juyixia.BaseApplication;
import com.dornenex.juyixia.api.client.PassportClient;
import com.dornenex.juyixia.api.volley.JsonCallback;
import com.dornenex.juyixia.api.volley.JsonParams;
import com.dornenex.juyixia.database.sp.UserPreference;
import com.dornenex.juyixia.utils.MD5;

public class PassportApi {
    public static final String USER_REG = "/rest/userManager/registUser/v1";
    public static final String THREE_PART_LOGIN = "/rest/userManager/platformLogin/v1";
    public static final String CHANGE_PASSWORD = "/rest/userManager/updatePswd/v1";
    public static final String USER_LOGIN = "/rest/userManager/userLogin/v1";
    public static final String FINISH_RESET_PASSWORD = "/rest/userManager/resetPswd/v1";
    public static final String BIND_PHONE = "/rest/userManager/bindPhone/v1";
    public static final String CHANGE_PHONE = "/rest/userManager/changePhone/v1";
    public static final String GET_VERCODE = "/rest/validate/getValidateCode/v1";

    /**
     * Sends the username as given and the password only as its MD5 digest under user_password.
     */
    public static void login(String userName, String userpwd, Context ctx, JsonCallback jsonCallback) {
        JsonParams params = new JsonParams();
        params.put("username", userName);
        params.put("user_password", MD5.md5(userpwd));
        PassportClient.post(USER_LOGIN, params, ctx, jsonCallback);
    }

    /**
     * Both the old and new passwords are hashed the same way, and the stored user id and token are
     * added to the params.
     */
    public static void changePassword(String oldPwd, String newPwd, Context ctx, JsonCallback jsonCallback) {
        JsonParams params = new JsonParams();
        params.put("old_password", MD5.md5(oldPwd));
        params.put("user_password", MD5.md5(newPwd));
        params.put("user_id", UserPreference.getUserId(ctx));
        params.put("token", UserPreference.getToken(ctx));
        PassportClient.post(CHANGE_PASSWORD, params, ctx, jsonCallback);
    }

    /**
     * Third-party login and registration post caller-built params as they are, with nothing hashed
     * or added here.
     */
    public static void threePartyLogin(Context ctx, JsonParams params, JsonCallback jsonCallback) {
        PassportClient.post(THREE_PART_LOGIN, params, ctx, jsonCallback);
    }

    public static void userReg(Context ctx, JsonParams params, JsonCallback jsonCallback) {
        PassportClient.post(USER_REG, params, ctx, jsonCallback);
    }

    public static void getUserConnections(Context ctx, JsonCallback callback){

    }

    /**
     * Sends the phone and a caller-chosen source; the three methods below each send a fixed source
     * value (bindPhone, changePhone, resetPswd) with the code they submit.
     */
    public static void getVerCode(Context ctx, String phone, String source, JsonCallback callback) {
        JsonParams params = new JsonParams();
        params.put("phone", phone);
        params.put("source", source);
        PassportClient.post(GET_VERCODE, params, ctx, callback);
    }

    /**
     * Reads the user id through BaseApplication.context() instead of the ctx argument, while ctx
     * still goes to PassportClient; changePhone and finishResetPassword do the same.
     */
    public static void bindPhone(String phone, String vercode, Context ctx, JsonCallback callback) {
        JsonParams params = new JsonParams();
        params.put("phone", phone);
        params.put("validateCode", vercode);
        params.put("source", "bindPhone");
        params.put("user_id", UserPreference.getUserId(BaseApplication.context()));
        PassportClient.post(BIND_PHONE, params, ctx, callback);
    }

    /**
     * Requires the account password, sent hashed, along with the new phone and its validation
     * code.
     */
    public static void changePhone(String phone, String password, String vercode, Context ctx, JsonCallback callback) {
        JsonParams params = new JsonParams();
        params.put("phone", phone);
        params.put("user_password", MD5.md5(password));
        params.put("validateCode", vercode);
        params.put("source", "changePhone");
        params.put("user_id", UserPreference.getUserId(BaseApplication.context()));
        PassportClient.post(CHANGE_PHONE, params, ctx, callback);
    }

    /**
     * The new password is hashed as in login, and the phone, the code and the stored user id are
     * sent with it.
     */
    public static void finishResetPassword(String phone, String newPassword, String vercode, Context ctx, JsonCallback callback) {
        JsonParams params = new JsonParams();
        params.put("phone", phone);
        params.put("user_password", MD5.md5(newPassword));
        params.put("validateCode", vercode);
        params.put("source", "resetPswd");
        params.put("user_id", UserPreference.getUserId(BaseApplication.context()));
        PassportClient.post(FINISH_RESET_PASSWORD, params, ctx, callback);
    }


}
