package com.dornenex.juyixia.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.dornenex.juyixia.BaseApplication;
import com.dornenex.juyixia.api.OneApi;
import com.dornenex.juyixia.api.volley.JsonCallback;
import com.dornenex.juyixia.contact.ContactSyncor;
import com.dornenex.juyixia.database.DBHelper;
import com.dornenex.juyixia.database.modeldao.ContactDao;
import com.dornenex.juyixia.database.modeldao.UserDao;
import com.dornenex.juyixia.database.sp.UserPreference;
import com.dornenex.juyixia.model.User;
import com.dornenex.juyixia.model.event.InfoUpdate;
import com.dornenex.juyixia.one.cache.ACache;
import com.dornenex.juyixia.one.ui.chat.ChatLoginUtil;
import com.dornenex.juyixia.one.ui.login.LoginAndRegisterActivity;
import com.dornenex.juyixia.one.ui.login.PerfectUserInfoActivity;
import com.dornenex.juyixia.one.ui.main.MainActivity01;
import com.dornenex.juyixia.utils.Helper;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * The logged-in user: its id, token and profile fields are kept in UserPreference, the whole user
 * in the users table (UserDao), and the current one in memory.
 */
public final class AccountUtils {

    private static User sUser;

    public static void saveUser(Context ctx, User user) {
        // UserDao fills a missing user_id / token from the preferences before they are rewritten.
        new UserDao(ctx).add(user);
        UserPreference preference = UserPreference.getInstance(ctx);
        preference.putString(UserPreference.USER_ID, user.user_id);
        preference.putString(UserPreference.TOKEN, user.token);
        preference.putString(UserPreference.PHONE, user.phone);
        preference.putString(UserPreference.NICKNAME, user.nickname);
        preference.putString("username", user.username);
        preference.putString("sex", user.sex);
        preference.putString("birthday", user.birthday);
        sUser = user;
    }

    /**
     * The logged-in user, or null when nobody is logged in.
     */
    public static User getUser() {
        String userId = UserPreference.getUserId(BaseApplication.context());
        if (sUser == null || !TextUtils.equals(sUser.user_id, userId)) {
            sUser = new UserDao(BaseApplication.context()).queryWithUserKey(userId);
        }
        return sUser;
    }

    public static boolean isLogin() {
        return getUser() != null;
    }

    /**
     * After a login or sign-up: chat login and the user's groups, then the profile screen for a
     * user without a nickname, else the main screen. The login screen is closed.
     */
    public static void login(Activity activity) {
        ChatLoginUtil.login();
        getGroupList(activity);
        if (hasProfile()) {
            enterMain(activity);
        } else {
            PerfectUserInfoActivity.comeOnBaby(activity);
        }
    }

    /**
     * Forgets the user: the next account starts without this one's contacts, groups and lists.
     */
    public static void logout() {
        ChatLoginUtil.logout(null);
        UserPreference.getInstance(BaseApplication.context()).clear();
        DBHelper.getInstance(BaseApplication.context()).getWritableDatabase().delete(ContactDao.TABLE_NAME, null, null);
        ACache.get(BaseApplication.context()).clear();
        sUser = null;
    }

    public static void jumpToLogin(Activity activity) {
        LoginAndRegisterActivity.comeOnBaby(true, activity);
    }

    /**
     * True when the user has a nickname. Otherwise asks for it on PerfectUserInfoActivity, above
     * the calling screen, and returns false.
     */
    public static boolean isComplateUser(Activity activity) {
        if (hasProfile()) {
            return true;
        }
        Helper.showToast("请先完善个人信息");
        activity.startActivity(new Intent(activity, PerfectUserInfoActivity.class));
        return false;
    }

    public static void udateUserInfo(Context ctx, User user) {
        new UserDao(ctx).add(user);
        sUser = user;
    }

    /**
     * Uploads the phone's address book, then leaves the profile screen: back to the screen below
     * when the main screen is open, else to the main screen.
     */
    public static void updateContacts(final Activity activity) {
        new ContactSyncor(activity).checkContact(new JsonCallback(activity) {
            @Override
            public void onFinish() {
                super.onFinish();
                leaveProfile(activity);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                leaveProfile(activity);
            }
        });
    }

    /**
     * Refreshes the cached group list (ACache "groupList") and tells the screens showing it.
     */
    public static void getGroupList(final Context ctx) {
        OneApi.getContactGroupList(ctx, new JsonCallback(ctx) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                try {
                    if (object.get("code").equals("1000")) {
                        ACache.get(ctx).put("groupList", object.get("dataList").toString());
                        InfoUpdate event = new InfoUpdate();
                        event.setFrom(InfoUpdate.UPDATE_FROM_GROUP_LIST);
                        EventBus.getDefault().post(event);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private static boolean hasProfile() {
        User user = getUser();
        return user != null && !TextUtils.isEmpty(user.nickname);
    }

    private static void enterMain(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity01.class));
        activity.finish();
    }

    private static void leaveProfile(Activity activity) {
        if (((BaseApplication) activity.getApplication()).getIsMainOpened()) {
            activity.finish();
        } else {
            enterMain(activity);
        }
    }
}
