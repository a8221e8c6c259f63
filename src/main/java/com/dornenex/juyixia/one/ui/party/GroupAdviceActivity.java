/*
 * Shows the group advice screen by adding a GroupAdviceFragment to its container and handing it
 * the launching intent's extras.
 */
package com.dornenex.juyixia.one.ui.party;

import android.os.Bundle;
import android.view.View;

import com.dornenex.juyixia.R;
import com.dornenex.juyixia.base.activity.BaseNoToolbarActivity;
import com.dornenex.juyixia.one.ui.party.fragment.GroupAdviceFragment;
import com.dornenex.juyixia.utils.Helper;

/**
 * 承载群建议页面的 Activity。
 */
public class GroupAdviceActivity extends BaseNoToolbarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_advice);
        // Tapping back only shows a toast; the activity stays open.
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.showToast("返回来的页面");
            }
        });

        GroupAdviceFragment groupAdviceFragment = new GroupAdviceFragment();
        // The fragment gets the same extras the activity was started with, so any keys it reads
        // must be put on this activity's intent.
        groupAdviceFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.fl_container, groupAdviceFragment).commit();
    }
}
