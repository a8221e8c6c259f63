package com.dornenex.juyixia.one.ui.mine;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dornenex.juyixia.R;
import com.dornenex.juyixia.base.activity.SwipeBackActivity;
import com.dornenex.juyixia.widget.togglebutton.ToggleButton;

/**
 * 消息提醒设置
 */
public class MessageTipSettingActivity extends SwipeBackActivity
{

    /**
     * Fields are public because MessageTipSettingActivity$$ViewInjector assigns them directly.
     */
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
        // Must follow setContentView, because injection looks up the toggles in the inflated
        // layout and fails if any id is absent.
        ButterKnife.inject(this);
        getData();
        initTitle();
    }

    /**
     * Empty, so the toggles keep the state the layout gives them. No listeners are attached to
     * them here.
     */
    private void getData(){}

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
