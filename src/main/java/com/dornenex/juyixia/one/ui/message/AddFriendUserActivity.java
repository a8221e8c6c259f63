/*
 * Screen listing ways to add a friend, whose rows send clicks to onClick. onCreate sets the layout
 * before ButterKnife.inject, since injection looks views up in it, then sets the title bar and
 * search hint. The search and contacts rows each open their screen and close this one.
 */
package com.dornenex.juyixia.one.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dornenex.juyixia.R;
import com.dornenex.juyixia.base.activity.SwipeBackActivity;
import com.dornenex.juyixia.one.ui.contact.ContactActivity01;
import com.dornenex.juyixia.one.ui.contact.SearchAppNameUserActivity;

/**
 * 添加好友
 */
public class AddFriendUserActivity extends SwipeBackActivity {

    /**
     * Set by inject; null before it and after reset.
     */
    @InjectView(R.id.tv_search)
    public TextView tv_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend_user);
        ButterKnife.inject(this);
        initBar();
        initView();
    }

    private void initView() {
        tv_search.setText(getString(R.string.search_app_name));
    }

    private void initBar() {
        setRightVis(false);
        setLeftVis(true);
        setTitle("添加好友");
        setLeftBtn(R.drawable.ic_theme_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @OnClick({R.id.rl_add_contact, R.id.rl_search, R.id.rl_add_qq_friend, R.id.rl_add_wx_friend})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_add_contact:
                startActivity(new Intent(ctx, ContactActivity01.class));
                // Finishing after starting the next screen means back from it skips this one.
                finish();
                break;
            case R.id.rl_search:
                Intent it = new Intent(ctx, SearchAppNameUserActivity.class);
                startActivity(it);
                finish();
                break;
            default:
                break;
        }
    }
}
