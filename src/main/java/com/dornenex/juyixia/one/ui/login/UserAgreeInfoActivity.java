/*
 * Shows the user agreement layout, with a back button as the title bar's only control, which
 * closes the screen.
 */
package com.dornenex.juyixia.one.ui.login;

import android.os.Bundle;
import android.view.View;

import com.dornenex.juyixia.R;
import com.dornenex.juyixia.base.activity.SwipeBackActivity;

/**
 * 用户协议界面
 */
public class UserAgreeInfoActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agree_info);
        initTitle();
    }

    private void initTitle() {
        setTitle("用户协议");
        setLeftVis(true);
        setRightVis(false);
        // The left button only finishes this activity and passes no result back to the caller.
        setLeftBtn(R.drawable.ic_gray_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserAgreeInfoActivity.this.finish();
            }
        });
    }
}
