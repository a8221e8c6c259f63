// Stand-in for the Baidu navigation SDK (not served): the guidance view for the last planned route; it shows the route and ends on request.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.List;

public class BNRouteGuideManager {

    private static final BNRouteGuideManager INSTANCE = new BNRouteGuideManager();

    public static BNRouteGuideManager getInstance() {
        return INSTANCE;
    }

    /**
     * This stub builds only a text of the two ends with their straight-line distance and an end
     * button, while the real SDK's onCreate returns its turn-by-turn guidance view.
     */
    public View onCreate(Activity activity, final OnNavigationListener listener) {
        List<BNRoutePlanNode> nodes = BaiduNaviManager.getInstance().mPlannedNodes;
        if (nodes == null) {
            return null;
        }
        BNRoutePlanNode start = nodes.get(0), end = nodes.get(nodes.size() - 1);
        int distance = (int) DistanceUtil.getDistance(new LatLng(start.getLatitude(), start.getLongitude()),
                new LatLng(end.getLatitude(), end.getLongitude()));
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView route = new TextView(activity);
        route.setText(start.getName() + " → " + end.getName() + "\n直线距离" + distance + "米");
        layout.addView(route);
        Button quit = new Button(activity);
        quit.setText("结束导航");
        quit.setOnClickListener(v -> listener.onNaviGuideEnd());
        layout.addView(quit);
        return layout;
    }

    public void onDestroy() {
    }

    public interface OnNavigationListener {
        void onNaviGuideEnd();

        void notifyOtherAction(int actionType, int arg1, int arg2, Object obj);
    }
}
