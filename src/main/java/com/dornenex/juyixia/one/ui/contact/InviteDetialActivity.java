/*
 * A swipe-back screen whose onCreate only calls the base class; it sets no layout or data itself.
 */
package com.dornenex.juyixia.one.ui.contact;

import android.os.Bundle;

import com.dornenex.juyixia.base.activity.SwipeBackActivity;

/**
 * <p>
 * 邀请信息
 * </p>
 **/
public class InviteDetialActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
