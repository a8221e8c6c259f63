package com.dornenex.juyixia.one.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dornenex.juyixia.account.AccountUtils;
import com.dornenex.juyixia.database.sp.OnePreference;
import com.dornenex.juyixia.one.ui.main.MainActivity01;
import com.dornenex.juyixia.utils.Utils;

/**
 * The launcher: the tour when this version has not been started before, else the main screen for a
 * logged-in user, else the welcome screen.
 */
public class StartActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (OnePreference.getInstance(this).getLastStartupVersion() != Integer.valueOf(Utils.getVersionCode())) {
            GuidePageActivity01.comeOnBaby(this);
        } else if (AccountUtils.isLogin()) {
            startActivity(new Intent(this, MainActivity01.class));
        } else {
            WelcomeActivity.comeOnBaby(this);
        }
        finish();
    }
}
