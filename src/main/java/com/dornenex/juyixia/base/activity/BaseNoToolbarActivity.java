/*
 * Activity base that registers each screen with AppManager for its lifetime, hooks in crash
 * reporting and Umeng session stats, and offers one loading dialog per screen.
 */
package com.dornenex.juyixia.base.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dornenex.juyixia.myview.LeiFuLoading;
import com.dornenex.juyixia.utility.AppManager;
import com.pgyersdk.crash.PgyCrashManager;
import com.umeng.analytics.MobclickAgent;

/**
 * Activity base without the title bar: the layout given to setContentView is used as it is.
 */
public class BaseNoToolbarActivity extends AppCompatActivity {

    protected Context ctx;
    private LeiFuLoading loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removed again in onDestroy, so a screen stays in AppManager only while it exists.
        AppManager.getAppManager().addActivity(this);
        ctx = this;
        PgyCrashManager.register(this);
    }

    @Override
    protected void onDestroy() {
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onPause and onResume are paired so the analytics can measure time on each screen.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public void showLoading() {
        showLoading(true);
    }

    public void showLockableLoading() {
        showLoading(false);
    }

    private void showLoading(boolean cancelable) {
        try {
            // The dialog is made only once, so the first call fixes whether it can be cancelled:
            // showLockableLoading after showLoading still shows a cancelable dialog.
            if (loading == null) {
                loading = new LeiFuLoading(this, cancelable);
            }
            loading.show();
        } catch (Exception e) {
            // Showing can fail, for example once the window is gone; the error is only printed.
            e.printStackTrace();
        }
    }

    public void dismissLoading() {
        try {
            if (loading != null && loading.isShowing()) {
                loading.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
