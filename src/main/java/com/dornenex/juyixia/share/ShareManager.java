/*
 * share initialises ShareSDK and shows a list of platforms. When one is tapped, it builds
 * ShareParams from title, text, url and imageUrl and passes them to that ShareSDK platform. The
 * outcome goes to the given listener or to the fallback below.
 */
package com.dornenex.juyixia.share;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.dornenex.juyixia.utils.Helper;

import java.util.HashMap;

/**
 * Shares a titled link through ShareSDK on the platform the user picks. Without a listener the
 * outcome is shown as a toast.
 */
public final class ShareManager {

    /**
     * The two arrays are parallel: the tapped item's index selects both the shown label and the
     * platform name. Index 1, for example, is "QQ" and QQ.NAME, so both arrays must keep the same
     * order and length.
     */
    private static final String[] PLATFORMS = {Wechat.NAME, QQ.NAME, SinaWeibo.NAME};
    private static final String[] PLATFORM_NAMES = {"微信", "QQ", "新浪微博"};

    private ShareManager() {
    }

    public static void share(Context context, final String title, final String text, final String url,
                             final String imageUrl, final PlatformActionListener listener) {
        // initSDK runs on every share, before getPlatform is used in the click handler.
        ShareSDK.initSDK(context);
        new AlertDialog.Builder(context).setTitle("分享到").setItems(PLATFORM_NAMES, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Platform.ShareParams params = new Platform.ShareParams();
                params.setTitle(title);
                params.setText(text);
                params.setUrl(url);
                params.setImageUrl(imageUrl);
                Platform platform = ShareSDK.getPlatform(PLATFORMS[which]);
                // In the fallback listener, a cancelled share shows no toast.
                platform.setPlatformActionListener(listener != null ? listener : new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                        Helper.showToast("分享成功");
                    }

                    @Override
                    public void onError(Platform platform, int action, Throwable t) {
                        Helper.showToast("分享失败");
                    }

                    @Override
                    public void onCancel(Platform platform, int action) {
                    }
                });
                // share returns before the outcome is known; the result arrives later through the
                // listener set above.
                platform.share(params);
            }
        }).show();
    }
}
