// Stand-in for the ShareSDK Platform (not served): signs in as this device's user of the platform and shares, reporting on the main thread.
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final int id;
    private final PlatformDb db;
    private PlatformActionListener listener;

    protected Platform(Context context, String name, int id) {
        this.name = name;
        this.id = id;
        this.db = new PlatformDb(context, name);
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public PlatformDb getDb() {
        return db;
    }

    /**
     * Ignored here; ShareSDK uses it to turn single sign-on off.
     */
    public void SSOSetting(boolean disable) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike ShareSDK, contacts no platform: reports a local account, made or reused, as complete.
     */
    public void authorize() {
        db.signIn();
        HashMap<String, Object> res = new HashMap<String, Object>();
        res.put("id", db.getUserId());
        res.put("nickname", db.getUserName());
        complete(ACTION_AUTHORIZING, res);
    }

    /**
     * Sends nothing: the listener gets the parameters back as a completed share.
     */
    public void share(ShareParams params) {
        complete(ACTION_SHARE, new HashMap<String, Object>(params.values));
    }

    private void complete(final int action, final HashMap<String, Object> res) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onComplete(Platform.this, action, res);
            }
        });
    }

    public static class ShareParams {
        private final HashMap<String, Object> values = new HashMap<String, Object>();

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }
    }
}
