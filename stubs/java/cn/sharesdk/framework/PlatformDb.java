// Stand-in for the ShareSDK PlatformDb (not served): the platform account of this device, kept in SharedPreferences.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PlatformDb {

    private static final long TOKEN_LIFETIME_MS = 30L * 24 * 3600 * 1000;

    private final String platformName;
    private final SharedPreferences prefs;

    PlatformDb(Context context, String platformName) {
        this.platformName = platformName;
        this.prefs = context.getSharedPreferences("sharesdk_" + platformName, Context.MODE_PRIVATE);
    }

    void signIn() {
        SharedPreferences.Editor editor = prefs.edit();
        if (getUserId() == null) {
            String userId = UUID.randomUUID().toString().replace("-", "");
            editor.putString("userID", userId);
            editor.putString("nickname", platformName + "_" + userId.substring(0, 6));
            editor.putString("icon", "");
        }
        // Unlike a ShareSDK token, which the platform issues, this one is random, and its expiry
        // is fixed at 30 days after sign-in.
        editor.putString("token", UUID.randomUUID().toString().replace("-", ""));
        editor.putString("expiresTime", String.valueOf(System.currentTimeMillis() + TOKEN_LIFETIME_MS));
        editor.commit();
    }

    public String get(String key) {
        return prefs.getString(key, null);
    }

    public String getPlatformNname() {
        return platformName;
    }

    public String getUserId() {
        return get("userID");
    }

    public String getUserName() {
        return get("nickname");
    }

    public String getUserIcon() {
        return get("icon");
    }

    public String getToken() {
        return get("token");
    }

    public long getExpiresIn() {
        String expiresTime = get("expiresTime");
        return expiresTime == null ? 0 : (Long.parseLong(expiresTime) - System.currentTimeMillis()) / 1000;
    }
}
