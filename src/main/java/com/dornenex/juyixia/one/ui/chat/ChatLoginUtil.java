/*
 * Keeps one shared chat SDK helper and a flag, initHXSuccess, that gates every call: the
 * credential getters return null, and the setters and logout do nothing, until the flag is true.
 * login takes the logged-in app user's chat name and password and decrypts them with DES. It then
 * logs into the chat server and, on success, stores the credentials in the helper, loads groups
 * and conversations and sets the user's nickname.
 */
package com.dornenex.juyixia.one.ui.chat;

import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.dornenex.juyixia.BaseApplication;
import com.dornenex.juyixia.account.AccountUtils;
import com.dornenex.juyixia.model.User;
import com.dornenex.juyixia.utils.Coder;
import com.dornenex.juyixia.utils.Logger;

public class ChatLoginUtil {
    public static JuyixiaHXSDKHelper hxSDKHelper = new JuyixiaHXSDKHelper();
    public static boolean initHXSuccess = false;

    public static String getPassword(){
        return !initHXSuccess ? null :hxSDKHelper.getPassword();
    }
    public static String getUserName(){
       return !initHXSuccess ? null :hxSDKHelper.getHXId();
    }

    public static void login(){
        // Nothing happens unless the flag is already true and an app user is logged in.
        if(initHXSuccess && AccountUtils.isLogin()){
            try {
                User user = AccountUtils.getUser();
                // The flag is replaced by the result of this re-initialisation, so if it fails,
                // the setUserName and setPassword calls in onSuccess do nothing.
                initHXSuccess = hxSDKHelper.onInit(BaseApplication.context());
                // A decryption failure is caught below and logged, and no login is attempted.
                String em_name = Coder.decryptDES(user.emuser.em_name, Coder.DES_KEY);
                String em_pwd = Coder.decryptDES(user.emuser.em_pasd,Coder.DES_KEY);
                Logger.d("ChatLoginUtil", em_name);
                EMChatManager.getInstance().login(em_name, em_pwd, new EMCallBack() {

                    @Override
                    public void onSuccess() {
                        try {
                            // Credentials are stored only when both decrypted values are
                            // non-empty.
                            if (!TextUtils.isEmpty(em_name) && !TextUtils.isEmpty(em_pwd)) {
                                ChatLoginUtil.setUserName(em_name);
                                setPassword(em_pwd);
                                EMGroupManager.getInstance().loadAllGroups();
                                EMChatManager.getInstance().loadAllConversations();
                                EMChatManager.getInstance().updateCurrentUserNick(user.nickname);
                                Logger.d("ChatLoginUtil", "环信账号登录成功");
                            }
                        }catch (Throwable e){
                            Logger.e(e);
                        }
                    }

                    @Override
                    public void onProgress(int progress, String status) {

                    }

                    @Override
                    public void onError(int code, String message) {
                        // Only the message is logged; the error code is not included.
                        Logger.d("ChatLoginUtil", "环信账号登录失败:code"+message);
                    }
                });
            }catch (Throwable e){
                Logger.e(e);
            }
        }
    }


    public static void logout(EMCallBack callBack) {
        if(initHXSuccess){
            // When the flag is false, the callback is never called.
            hxSDKHelper.logout( callBack);
        }
    }

    public static void setPassword(String passwd){
        if(initHXSuccess){
            hxSDKHelper.setPassword(passwd);
        }
    }
    public static void setUserName(String hxId){
        if(initHXSuccess){
            hxSDKHelper.setHXId(hxId);
        }
    }
}
