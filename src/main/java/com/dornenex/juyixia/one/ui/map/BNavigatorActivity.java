/*
 * Shows the guidance view that BNRouteGuideManager builds for this activity, and closes the
 * activity when guidance ends. The manager's guidance is released again in onDestroy.
 */
package com.dornenex.juyixia.one.ui.map;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.baidu.navisdk.adapter.BNRouteGuideManager;

/**
 * Hosts the navigator's turn-by-turn guidance view for the route the navigator has planned.
 */
public class BNavigatorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = BNRouteGuideManager.getInstance().onCreate(this, new BNRouteGuideManager.OnNavigationListener() {
            @Override
            public void onNaviGuideEnd() {
                finish();
            }

            @Override
            public void notifyOtherAction(int actionType, int arg1, int arg2, Object obj) {
            }
        });
        // When onCreate returns no view, no content view is set and the activity stays blank until
        // it is closed.
        if (view != null) {
            setContentView(view);
        }
    }

    @Override
    protected void onDestroy() {
        // Paired with the onCreate call above, so the manager's guidance is torn down before the
        // activity itself.
        BNRouteGuideManager.getInstance().onDestroy();
        super.onDestroy();
    }
}
