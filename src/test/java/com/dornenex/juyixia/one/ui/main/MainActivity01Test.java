/*
 * Checks the main screen's tabs, home cards, city picker, hints and lifecycle under Robolectric.
 * Each test registers and logs in its own user with a distinct phone number. Helpers from
 * ListTestBase and AppTestBase click, wait for async work and pass a started screen's result back
 * to the screen that started it, so each flow steps through screens in the order a user would.
 * Tabs are reached through the TabLayout's custom views, whose parent views take the click that
 * switches fragments.
 */
package com.dornenex.juyixia.one.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dornenex.juyixia.R;
import com.dornenex.juyixia.database.sp.OnePreference;
import com.dornenex.juyixia.model.User;
import com.dornenex.juyixia.one.ui.chat.ChatLoginUtil;
import com.dornenex.juyixia.one.ui.main.hometab.HomeFragment;
import com.dornenex.juyixia.one.ui.main.hometab.HomeMessageFragment;
import com.dornenex.juyixia.one.ui.main.hometab.HomeMyInfoFragment;
import com.dornenex.juyixia.one.ui.main.hometab.HomePartyFragment01;
import com.dornenex.juyixia.one.ui.main.hometab.HomeSurveyFragment01;
import com.dornenex.juyixia.one.ui.map.CityListActivity;
import com.dornenex.juyixia.one.ui.map.MapActivity;
import com.dornenex.juyixia.one.ui.party.LaunchedAParty;
import com.dornenex.juyixia.one.ui.survey.CreateSurveyActivity;
import com.dornenex.juyixia.one.ui.survey.UseSurveyTemActivity;
import com.dornenex.juyixia.utils.Coder;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import me.gujun.android.taggroup.TagGroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivity01Test extends ListTestBase {

    /**
     * Returns the custom view a tab shows, which holds the unread badge. Its parent is the view
     * that takes clicks.
     */
    private static View tab(MainActivity01 main, int index) {
        return ((TabLayout) main.findViewById(R.id.view_tabs)).getTabAt(index).getCustomView();
    }

    @Test
    public void tabsSwitchScreensAndMessageTabCountsUnread() throws Exception {
        User me = registerAndLogin("13800000101", "Ann");
        // Logs in to the chat service as another account with empty callbacks. It then sends Ann
        // one text, so she has exactly one unread message when the main screen starts.
        EMChatManager.getInstance().login("friend101", "pw", new EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String message) {
            }

            public void onProgress(int progress, String status) {
            }
        });
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.addBody(new TextMessageBody("hi"));
        // The receiver is Ann's chat account name, decrypted from the stored form with Coder and
        // DES_KEY.
        message.setReceipt(Coder.decryptDES(me.emuser.em_name, Coder.DES_KEY));
        EMChatManager.getInstance().sendMessage(message);
        ChatLoginUtil.login(); // as the app does on start for a logged-in user

        MainActivity01 main = startMain();
        TextView badge = (TextView) tab(main, 3).findViewById(R.id.iv_index);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // One unread message gives a badge of "1".
        assertEquals("1", badge.getText().toString());
        Class<?>[] screens = {HomeFragment.class, HomePartyFragment01.class, HomeSurveyFragment01.class,
                HomeMessageFragment.class, HomeMyInfoFragment.class};
        // Walks the tabs from last to first, so the first click already leaves the start tab.
        // After each click, only the fragment of that tab's class is visible; a failure names the
        // fragment.
        for (int i = screens.length - 1; i >= 0; i--) {
            ((View) tab(main, i).getParent()).performClick();
            settle();
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                assertEquals(f.getClass().getSimpleName(), f.getClass() == screens[i], f.isVisible());
            }
        }
    }

    @Test
    public void pickedCityShowsOnHome() throws Exception {
        registerAndLogin("13800000102", "Bob");
        MainActivity01 main = startMain();
        // The home screen shows 北京市 before any pick.
        assertTrue(shows(main, "北京市"));
        click(main, R.id.tv_postion);
        CityListActivity cities = next(main, CityListActivity.class);
        ListView list = (ListView) cities.findViewById(R.id.city_list);
        // Scrolls 100 pixels per poll until 上海市 is laid out, since rows off screen are not
        // children.
        waitFor(() -> {
            list.scrollListBy(100);
            return shows(list, "上海市");
        });
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), "上海市")) {
                // performItemClick needs the adapter position, which is the first visible position
                // plus the child index.
                list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
            }
        }
        assertTrue(cities.isFinishing());
        // Delivers the city list's result to the main screen by hand.
        shadowOf(main).receiveResult(cities.getIntent(), shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        assertTrue(shows(main, "上海市"));
        // The pick is kept in preferences with city id "2".
        assertEquals("2", OnePreference.getInstance(main).getCity().city_id);

        // the map screen located the user in Chengdu: the list offers that city
        Location fix = new Location("gps");
        fix.setLatitude(30.66);
        fix.setLongitude(104.08);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation("gps", fix);
        Robolectric.buildActivity(MapActivity.class, new Intent(main, MapActivity.class)
                .putExtra("From", MapActivity.MAP_FROM_ACTIVE_SELECT_POSTION)).setup();
        settle();
        click(main, R.id.tv_postion);
        CityListActivity located = next(main, CityListActivity.class);
        // Tapping the located row picks the city found from the fix, 成都市.
        click(located, R.id.rl_dingwei_view);
        result(located, main);
        assertTrue(shows(main, "成都市"));

        // every hot city tag picks a city
        click(main, R.id.tv_postion);
        // Reads the hot tags once, then reopens the list for each tag, since each pick finishes
        // the list screen.
        String[] hot = ((TagGroup) next(main, CityListActivity.class).findViewById(R.id.sh_hotcity)).getTags();
        for (int i = 0; i < hot.length; i++) {
            click(main, R.id.tv_postion);
            CityListActivity tags = next(main, CityListActivity.class);
            ((TagGroup) tags.findViewById(R.id.sh_hotcity)).getChildAt(i).performClick();
            result(tags, main);
            // The tag text doubles as the failure message.
            assertTrue(hot[i], shows(main.findViewById(R.id.tv_postion), hot[i]));
        }
    }

    @Test
    public void tagsAndBlankRowsWithoutACityPickNothing() throws Exception {
        registerAndLogin("13800000107", "Gus");
        MainActivity01 main = startMain();
        offline(); // the city table can't be fetched
        click(main, R.id.tv_postion);
        CityListActivity offline = next(main, CityListActivity.class);
        settle();
        // The list loaded while offline and holds no city table. Tapping a tag after going back
        // online must still not finish the screen.
        online();
        ((TagGroup) offline.findViewById(R.id.sh_hotcity)).getChildAt(0).performClick();
        assertFalse(offline.isFinishing());

        click(main, R.id.tv_postion);
        CityListActivity cities = next(main, CityListActivity.class);
        ListView list = (ListView) cities.findViewById(R.id.city_list);
        // More than two items means city rows besides the header and footer have loaded.
        waitFor(() -> list.getCount() > 2);
        list.performItemClick(null, 0, 0); // the header's blank area
        list.performItemClick(null, list.getCount() - 1, 0); // the blank footer
        assertFalse(cities.isFinishing());
    }

    @Test
    public void homeCardsStartPartyAndSurveyCreation() throws Exception {
        registerAndLogin("13800000103", "Cid");
        MainActivity01 main = startMain();
        click(main, R.id.mr_diy_party);
        // Each entry marks its purpose in the From extra: 2 and 3 for the party screen, 1 for the
        // survey screen.
        assertEquals(2, next(main, LaunchedAParty.class).getIntent().getIntExtra("From", 0));
        click(main, R.id.mr_help_me);
        assertEquals(3, next(main, LaunchedAParty.class).getIntent().getIntExtra("From", 0));
        click(main, R.id.mr_pub_survey);
        assertEquals(1, next(main, CreateSurveyActivity.class).getIntent().getIntExtra("From", 0));
        click(main, R.id.mr_survey_tem);
        next(main, UseSurveyTemActivity.class);
        // the same entries in the party and survey tabs' "+" popups
        openTab(main, 1).getView().findViewById(R.id.acbar_right_btn).performClick();
        // Taps the create entry in the "+" popup, which should match the home card's From value.
        popup().findViewById(R.id.ll_create_diy).performClick();
        assertEquals(2, next(main, LaunchedAParty.class).getIntent().getIntExtra("From", 0));
        openTab(main, 2).getView().findViewById(R.id.acbar_right_btn).performClick();
        popup().findViewById(R.id.ll_create_survey).performClick();
        assertEquals(1, next(main, CreateSurveyActivity.class).getIntent().getIntExtra("From", 0));
    }

    @Test
    public void tappedHintsStayHidden() throws Exception {
        registerAndLogin("13800000104", "Dee");
        MainActivity01 main = startMain();
        settle();
        // The party hint shows on a fresh start before it is tapped.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_hint_party).getVisibility());
        click(main, R.id.tv_hint_party);
        click(main, R.id.tv_hint_survey);
        waitFor(() -> main.findViewById(R.id.tv_hint_party).getVisibility() == View.GONE
                && main.findViewById(R.id.tv_hint_survey).getVisibility() == View.GONE);
        // A second main screen started after the taps keeps both hints hidden, so the tapped state
        // outlives the screen.
        Activity again = startMain();
        settle();
        // Not VISIBLE accepts both GONE and INVISIBLE.
        assertFalse(again.findViewById(R.id.tv_hint_party).getVisibility() == View.VISIBLE);
        assertFalse(again.findViewById(R.id.tv_hint_survey).getVisibility() == View.VISIBLE);
    }

    @Test
    public void recreatedMainScreenShowsOneTab() throws Exception {
        registerAndLogin("13800000105", "Eve");
        ActivityController<MainActivity01> main = Robolectric.buildActivity(MainActivity01.class).setup();
        openTab(main.get(), 4);
        main.recreate(); // e.g. a rotation
        settle();
        int shown = 0;
        // Counts the fragments visible after recreation; exactly one tab's fragment may show.
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) if (f.isVisible()) shown++;
        assertEquals(1, shown);
    }

    @Test
    public void closedMainScreenLetsGoOfItsReceiver() throws Exception {
        registerAndLogin("13800000106", "Fox");
        ActivityController<MainActivity01> main = Robolectric.buildActivity(MainActivity01.class).setup();
        main.pause().stop().destroy();
        // After destroy, no receiver for connectivity changes stays registered on the application.
        assertTrue(shadowOf(main.get().getApplication()).getReceiversForIntent(new Intent("android.net.conn.CONNECTIVITY_CHANGE")).isEmpty());
    }
}
