/*
 * Shows the about screen: a swipe-back page whose title bar has only a back button, which closes
 * the page, and a text view showing a fixed label followed by Utils.getVersionName().
 */
package com.dornenex.juyixia.one.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dornenex.juyixia.R;
import com.dornenex.juyixia.base.activity.SwipeBackActivity;
import com.dornenex.juyixia.utils.Utils;

/**
 * 关于聚义侠
 */
public class AboutAppActivity extends SwipeBackActivity
{

    private TextView tv_version;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_app);
        setLeftVis(true);
        setRightVis(false);
        setTitle(getString(R.string.my_rel_jumo));
        setLeftBtn(R.drawable.ic_theme_back, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        tv_version = (TextView) findViewById(R.id.tv_version);
        // If getVersionName returns null, string concatenation shows the text null instead of
        // failing.
        tv_version.setText("当前版本:"+ Utils.getVersionName());
    }

}
