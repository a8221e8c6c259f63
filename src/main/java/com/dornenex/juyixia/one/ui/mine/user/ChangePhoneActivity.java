/*
 * Shows the phone number stored in UserPreference and leads on to BindPhoneActivity when the
 * confirm button is pressed. The title back button and the system back key both just finish the
 * screen.
 */
package com.dornenex.juyixia.one.ui.mine.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dornenex.juyixia.BaseApplication;
import com.dornenex.juyixia.R;
import com.dornenex.juyixia.base.activity.SwipeBackActivity;
import com.dornenex.juyixia.database.sp.UserPreference;

import net.soulwolf.widget.speedyselector.widget.SelectorTextView;

/**
 * 绑定手机号--是改变绑定的手机号
 */
public class ChangePhoneActivity extends SwipeBackActivity {
    @InjectView(R.id.current_phone)
    public TextView mPhoneNumber;
    @InjectView(R.id.btn_conform_save)
    public SelectorTextView btnChangePhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        ButterKnife.inject(this);
        initTitle();
        init();
    }

    private void initTitle() {
        setTitle("绑定手机号");
        setLeftVis(true);
        setRightVis(false);
        setLeftBtn(R.drawable.ic_theme_back,new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void init() {
        // The stored value is shown as it is, with no formatting.
        mPhoneNumber.setText(UserPreference.getUserPhone(BaseApplication.context()));
        btnChangePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish after startActivity removes this screen from the back stack, so pressing
                // back in BindPhoneActivity returns to the screen that opened this one.
                startActivity(new Intent(ctx, BindPhoneActivity.class));
                finish();
            }
        });
    }
    @Override
    public void onBackPressed() {
        finish();
    }
}
