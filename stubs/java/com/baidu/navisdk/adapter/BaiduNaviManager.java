// Stand-in for the Baidu navigation SDK (not served): initialises at once and plans any start-to-end list, handing over to the caller's navigator screen through its listener on the main looper.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class BaiduNaviManager {

    private static final BaiduNaviManager INSTANCE = new BaiduNaviManager();
    private static boolean sInited;

    /** The last plan, shown by BNRouteGuideManager. */
    List<BNRoutePlanNode> mPlannedNodes;

    public static BaiduNaviManager getInstance() {
        return INSTANCE;
    }

    public static boolean isNaviInited() {
        return sInited;
    }

    public void setNativeLibraryPath(String path) {
    }

    public void init(Activity activity, String sdcardRootPath, String appFolderName,
            final NaviInitListener listener, Object ttsCallback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.initStart();
            sInited = true;
            listener.initSuccess();
        });
    }

    /** A plan needs a start and an end; on success the listener opens the navigator. */
    public boolean launchNavigator(Activity activity, final List<BNRoutePlanNode> nodes, int preference,
            boolean isGPSNav, final RoutePlanListener listener) {
        if (!sInited) {
            return false;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (nodes.size() >= 2) {
                mPlannedNodes = nodes;
                listener.onJumpToNavigator();
            } else {
                listener.onRoutePlanFailed();
            }
        });
        return true;
    }

    public interface NaviInitListener {
        void onAuthResult(int status, String msg);

        void initSuccess();

        void initStart();

        void initFailed();
    }

    public interface RoutePlanListener {
        void onJumpToNavigator();

        void onRoutePlanFailed();
    }
}
