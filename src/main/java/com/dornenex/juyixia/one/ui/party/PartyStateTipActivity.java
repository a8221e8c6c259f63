/*
 * Shows the fixed party state tip layout; it reads no extras and handles no input.
 */
package com.dornenex.juyixia.one.ui.party;

import android.os.Bundle;

import com.dornenex.juyixia.R;
import com.dornenex.juyixia.base.activity.BaseActivity;

public class PartyStateTipActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_state_alarm);
    }
}
