/*
 * Shows five message notification switches and keeps each one in the private "message_tip"
 * preferences file. onCreate binds the views with ButterKnife before getData uses them, then sets
 * up the title bar. Each change is saved at once and is followed by a call that re-initialises the
 * chat SDK options.
 */
package com.dornenex.juyixia.one.ui.mine;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dornenex.juyixia.R;
import com.dornenex.juyixia.base.activity.SwipeBackActivity;
import com.dornenex.juyixia.one.ui.chat.ChatLoginUtil;
import com.dornenex.juyixia.widget.togglebutton.ToggleButton;

/**
 * 消息提醒设置
 */
public class MessageTipSettingActivity extends SwipeBackActivity
{

    @InjectView(R.id.btn_accept_p_letter)
    public ToggleButton btn_accept_p_letter;
    @InjectView(R.id.btn_accept_defalut_party_tip)
    public ToggleButton btn_accept_defalut_party_tip;
    @InjectView(R.id.btn_show_detial_no)
    public ToggleButton btn_show_detial_no;
    @InjectView(R.id.btn_voice)
    public ToggleButton btn_voice;
    @InjectView(R.id.btn_shake)
    public ToggleButton btn_shake;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_tip_setting);
        // Must run before getData, which reads the toggle fields; without it they would be null.
        ButterKnife.inject(this);
        getData();
        initTitle();
    }

    /**
     * Each toggle shows its stored state (on until first changed) and stores every change, which
     * the chat notifier then follows.
     */
    private void getData(){
        final SharedPreferences tips = getSharedPreferences("message_tip", MODE_PRIVATE);
        for (ToggleButton toggle : new ToggleButton[]{btn_accept_p_letter, btn_accept_defalut_party_tip,
                btn_show_detial_no, btn_voice, btn_shake}) {
            // The preference key is the toggle's resource entry name, so the toggle with id
            // btn_voice is stored under "btn_voice", and renaming an id resets that setting to its
            // default of true.
            final String key = getResources().getResourceEntryName(toggle.getId());
            if (tips.getBoolean(key, true)) {
                toggle.setToggleOn();
            } else {
                toggle.setToggleOff();
            }
            toggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
                @Override
                public void onToggle(boolean on) {
                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background, so the value is already visible when initHXOptions runs.
                    tips.edit().putBoolean(key, on).apply();
                    ChatLoginUtil.hxSDKHelper.initHXOptions();
                }
            });
        }
    }

    public void initTitle(){
        setTitle(getString(R.string.my_message_tip));
        setRightVis(false);
        setLeftVis(true);
        setLeftBtn(R.drawable.ic_gray_back, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }
}
