/*
 * Base screen that wraps each subclass layout in a shared frame with a custom app bar, and gathers
 * loading dialogs and API error handling in one place. onCreate installs the activity_base frame
 * first. The overridden setContentView then inserts the subclass view into its root_layout and
 * binds the app-bar views, so the title and button setters work only after setContentView. Each
 * instance registers with AppManager on create and removes itself on destroy, and at most one
 * loading dialog is tracked, in a single field.
 */
package com.dornenex.juyixia.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornenex.juyixia.BaseApplication;
import com.dornenex.juyixia.R;
import com.dornenex.juyixia.account.AccountUtils;
import com.dornenex.juyixia.model.ApiError;
import com.dornenex.juyixia.myview.LeiFuLoading;
import com.dornenex.juyixia.one.ui.main.MainActivity01;
import com.dornenex.juyixia.utility.AppManager;
import com.dornenex.juyixia.utils.Helper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pgyersdk.crash.PgyCrashManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONObject;

public class BaseActivity extends AppCompatActivity {

    protected Context ctx;
    private LeiFuLoading loading;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private LinearLayout rootLayout;
    private TextView acbar_Title;
    private FrameLayout acbar_fl_right;
    private FrameLayout acbar_rl_left;
    private ImageButton acbar_right_btn;
    private ImageButton acbar_left_btn;
    private TextView acbar_right_text;
    private TextView acbar_left_text;

    /**
     * Missing extras read as false for booleans, -1 for ints and null for strings.
     */
    protected boolean getBooleanExtra(String key) {
        return getIntent().getBooleanExtra(key, false);
    }

    protected int getIntExtra(String key) {
        return getIntent().getIntExtra(key, -1);
    }

    protected String getStringExtra(String key) {
        return getIntent().getStringExtra(key);
    }

    /**
     * Only the title and the two image buttons are looked up inside the passed view; the other
     * lookups search the whole activity window.
     */
    private void initAppBar(View view) {
        acbar_Title = (TextView) view.findViewById(R.id.acbar_Title);
        acbar_right_btn = (ImageButton) view.findViewById(R.id.acbar_right_btn);
        acbar_left_btn = (ImageButton) view.findViewById(R.id.acbar_left_btn);
        acbar_right_text = (TextView) findViewById(R.id.acbar_right_text);
        acbar_left_text = (TextView) findViewById(R.id.acbar_left_text);
        acbar_fl_right = (FrameLayout) findViewById(R.id.acbar_fl_right);
        acbar_rl_left = (FrameLayout) findViewById(R.id.acbar_rl_left);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the superclass directly, so the frame becomes the window content without going
        // through the override below.
        super.setContentView(R.layout.activity_base);
        AppManager.getAppManager().addActivity(this);
        ctx = this;
        PgyCrashManager.register(this);
    }


    @Override
    public void setContentView(int layoutResID) {
        setContentView(View.inflate(this, layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        // root_layout must exist in the frame installed by onCreate. If it is absent, the view is
        // not added and the app-bar fields stay null.
        rootLayout = (LinearLayout) findViewById(R.id.root_layout);
        if (rootLayout != null) {
            // The subclass view is appended as a full-size child of the frame's root layout.
            rootLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            initAppBar(rootLayout);
        }
    }

    @Override
    protected void onDestroy() {
        // 从AppManager中移除该Activity
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

    }

    @Override
    public void onBackPressed() {
        // When the main screen is not open, back first launches MainActivity01 and finishes this
        // screen; super.onBackPressed runs in both cases.
        if (!((BaseApplication) getApplication()).getIsMainOpened()) {
            Intent intent = new Intent(ctx, MainActivity01.class);
            startActivity(intent);
            finish();
        }
        super.onBackPressed();

    }

    public void setTitle(String title) {
        acbar_Title.setText(title);
    }

    /**
     * A resId of 0 or less keeps the current image, and a null listener keeps the existing one.
     * The button and the text on the same side exclude each other, so showing one hides the other.
     */
    public void setRightBtn(int resId, View.OnClickListener onClickListener) {
        if (resId > 0) {
            acbar_right_btn.setImageResource(resId);
        }
        if (onClickListener != null) {
            acbar_right_btn.setOnClickListener(onClickListener);
        }
        acbar_right_btn.setVisibility(View.VISIBLE);
        acbar_right_text.setVisibility(View.GONE);
    }

    public void setLeftBtn(int resId, View.OnClickListener onClickListener) {
        if (resId > 0) {
            acbar_left_btn.setImageResource(resId);
        }
        if (onClickListener != null) {
            acbar_left_btn.setOnClickListener(onClickListener);
        }
        acbar_left_btn.setVisibility(View.VISIBLE);
        acbar_left_text.setVisibility(View.GONE);
    }

    //标题栏左边文字
    public void setLeftText(String text, View.OnClickListener onClickListener) {
        acbar_left_text.setText(text);
        if (onClickListener != null) {
            acbar_left_text.setOnClickListener(onClickListener);
        }
        acbar_left_text.setVisibility(View.VISIBLE);
        acbar_left_btn.setVisibility(View.GONE);
    }

    //标题栏右边文字
    public void setRightText(String text, View.OnClickListener onClickListener) {
        acbar_right_text.setText(text);
        if (onClickListener != null) {
            acbar_right_text.setOnClickListener(onClickListener);
        }
        acbar_right_text.setVisibility(View.VISIBLE);
        acbar_right_btn.setVisibility(View.GONE);
    }

    public void setRightVis(boolean vis){
        // Hides or shows the whole right container, whichever of button or text is inside it.
        if (vis) acbar_fl_right.setVisibility(View.VISIBLE);
        else acbar_fl_right.setVisibility(View.GONE);
    }
    public void setLeftVis(boolean vis){
        if (vis) acbar_rl_left.setVisibility(View.VISIBLE);
        else acbar_rl_left.setVisibility(View.GONE);
    }

    /**
     * Does nothing while a dialog is tracked. If show() throws, the dialog stays in the field, so
     * later calls are skipped until dismissLoading clears it.
     */
    public void showLoading() {
        try {

            if (loading == null) {
                loading = new LeiFuLoading(this);
                loading.show();
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Follows the same single-dialog rule as showLoading, passing false to the LeiFuLoading
     * constructor.
     */
    public void showLockableLoading() {
        try {
            if (loading == null) {
                loading = new LeiFuLoading(this, false);
                loading.show();
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Returns false when parseErrors gives null. Otherwise it toasts the first error's message,
     * calls AccountUtils.logout for each error with code 610, and returns true. For errors with
     * codes 400 and 610, the user sees the first message and is logged out once.
     */
    public boolean showErrors(JSONObject object) {
        boolean hasError = false;
        ArrayList<ApiError> errorList = ApiError.parseErrors(object);
        if (errorList != null) {
            Helper.showToast(errorList.get(0).message);
            for (ApiError error : errorList) {
                // 错误码610时退出登录
                switch (error.code) {
                    case 610:
                        AccountUtils.logout();
                        break;
                }
            }
            hasError = true;
        }
        return hasError;
    }


    /**
     * Always clears the field, even for a dialog that is no longer showing, so the next
     * showLoading creates a fresh one.
     */
    public void dismissLoading() {
        try {
            if (loading != null) {
                if (loading.isShowing()) {
                    loading.dismiss();

                }
                loading = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
