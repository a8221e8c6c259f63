/*
 * Checks where StartActivity sends the user. On a first start it goes to the guide pages, once the
 * tour version is stored it goes to WelcomeActivity, and when a user is also logged in it goes to
 * MainActivity01. Each test launches StartActivity afresh and follows the intent it started with
 * next, which fails on any other class.
 */
package com.dornenex.juyixia.one.ui.login;

import android.support.v4.view.ViewPager;

import com.dornenex.juyixia.AppTestBase;
import com.dornenex.juyixia.BaseApplication;
import com.dornenex.juyixia.R;
import com.dornenex.juyixia.database.sp.OnePreference;
import com.dornenex.juyixia.one.ui.main.MainActivity01;
import com.dornenex.juyixia.utils.Utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {

    /**
     * Stores the current version code as the last startup version, which is what makes
     * StartActivity skip the tour.
     */
    private void tourDone() {
        OnePreference.getInstance(BaseApplication.context()).setLastStartupVersion(Integer.valueOf(Utils.getVersionCode()));
    }

    @Test
    public void firstStartShowsTourAndFinishingItOpensWelcome() {
        StartActivity start = launch(StartActivity.class);
        // StartActivity finishes itself as soon as it has started the next screen.
        assertTrue(start.isFinishing());
        GuidePageActivity01 guide = next(start, GuidePageActivity01.class);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.pager);
        assertEquals(5, pager.getAdapter().getCount());
        // Pages through indices 1 to 4 of the 5 pages, letting the main looper run after each one,
        // before the finish button is clicked.
        for (int i = 1; i < 5; i++) {
            pager.setCurrentItem(i);
            settle();
        }
        click(guide, R.id.finish);
        assertTrue(guide.isFinishing());
        next(guide, WelcomeActivity.class);
        // The next start no longer shows the tour.
        next(launch(StartActivity.class), WelcomeActivity.class);
    }

    @Test
    public void loggedInUserStartsOnMainScreen() throws Exception {
        tourDone();
        registerAndLogin("13800000001", "Ann");
        next(launch(StartActivity.class), MainActivity01.class);
    }

    @Test
    public void welcomeButtonsOpenLoginAndRegister() {
        tourDone();
        WelcomeActivity welcome = next(launch(StartActivity.class), WelcomeActivity.class);
        // Both buttons start the same activity. The LAU_KEY extra, read with -1 as the default
        // when it is missing, tells login apart from register.
        click(welcome, R.id.bt_login);
        assertEquals(LoginAndRegisterActivity.LAU_TYPE_LOGIN, next(welcome, LoginAndRegisterActivity.class)
                .getIntent().getIntExtra(LoginAndRegisterActivity.LAU_KEY, -1));
        click(welcome, R.id.bt_regster);
        assertEquals(LoginAndRegisterActivity.LAU_TYPE_REGISTER, next(welcome, LoginAndRegisterActivity.class)
                .getIntent().getIntExtra(LoginAndRegisterActivity.LAU_KEY, -1));
    }
}
