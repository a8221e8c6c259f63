/*
 * Reads facts about the running app and device: metadata strings and the version name come from
 * the PackageManager for this app's own package, and the OS release and model come from Build. A
 * lookup that throws NameNotFoundException prints the trace and falls back to null, or to an empty
 * string for the version name.
 */
package com.dornenex.juyixia.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.dornenex.juyixia.BaseApplication;

public class Utils {

    /**
     * Looks up the UMENG_CHANNEL metadata string through the application-wide context from
     * BaseApplication, and returns null if the package lookup fails.
     */
    public static String getChannel() {
        String appMetaDataKey = "UMENG_CHANNEL";
        String channel = null;
        ApplicationInfo appInfo = null;
        try {
            appInfo = BaseApplication.context().getPackageManager().getApplicationInfo(BaseApplication.context().getPackageName(), PackageManager.GET_META_DATA);
            channel = appInfo.metaData.getString(appMetaDataKey);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channel;
    }

    /**
     * get meta value
     */
    public static String getMetaValue(Context context, String metaKey) {
        Bundle metaData = null;
        String metaValue = null;
        // A null context or key returns null with no lookup, and so does a package with no
        // metadata bundle or a key absent from it.
        if (context == null || metaKey == null) {
            return null;
        }
        try {
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (null != ai) {
                metaData = ai.metaData;
            }
            if (null != metaData) {
                metaValue = metaData.getString(metaKey);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return metaValue;
    }

    /**
     * 获取系统版本号
     */
    public static String getVersionCode() {
        // Despite the method name, this returns the OS release string, not an app version code.
        return Build.VERSION.RELEASE;
    }


    /**
     * 获取手机型号
     */
    public static String getPhoneModel() {
        return android.os.Build.MODEL;
    }

    /**
     * 获取版本号 = versionName
     */
    public static String getVersionName() {
        // Starting from an empty string means a failed lookup returns an empty string, which
        // MartnUploader.upload rejects through TextUtils.isEmpty.
        String versionName = "";
        PackageManager packageManager = BaseApplication.context().getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(BaseApplication.context().getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

}
