/*
 * Robolectric tests of the party detail screen and the screens it leads to, run against the
 * backend that post and registerAndLogin reach. Each test registers fresh users and publishes a
 * party through the saveParty endpoint. Guests' participation rows are then set or read through
 * getParty and the participate endpoint, so state is arranged and checked apart from the UI.
 * openFromList logs in as one user, opens the created or joined page of the party tab, and clicks
 * the row with the theme. waitFor covers screens that fill in later, and the tall class-wide
 * screen lets lists lay out the rows the tests reach with getChildAt.
 */
package com.dornenex.juyixia.one.ui.party;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dornenex.juyixia.AppTestBase;
import com.dornenex.juyixia.R;
import com.dornenex.juyixia.account.AccountUtils;
import com.dornenex.juyixia.BaseApplication;
import com.dornenex.juyixia.model.Party;
import com.dornenex.juyixia.model.PartyState;
import com.dornenex.juyixia.model.User;
import com.dornenex.juyixia.one.ui.main.MainActivity01;
import com.dornenex.juyixia.one.ui.map.NavigationActivity;
import com.dornenex.juyixia.widget.recyclerview.PullToZoomListViewEx;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "h1600dp")
public class PartyDetailTest extends AppTestBase {

    /**
     * Counts users across the whole class run. Because it is static, phone numbers stay distinct
     * between tests in the same JVM; the first call gives 13900000001.
     */
    private static int phones;

    private static User user(String name) throws Exception {
        return registerAndLogin("1390000" + String.format("%04d", ++phones), name);
    }

    /** Publishes a party through the server's own endpoint; starting in startH hours, 3 hours long; a shop and a place picked on the map. */
    private static String party(User owner, String theme, String pay, long startH, User... guests) throws Exception {
        // Times are in epoch seconds. A startH of -1, as the bill tests use, makes the party start
        // an hour ago and end two hours from now, so it is under way.
        long start = System.currentTimeMillis() / 1000 + startH * 3600;
        JSONArray invitees = new JSONArray();
        // For a guest without a user_id, such as the invitee known only by phone, org.json drops
        // the null invite_id, so only the phone is sent.
        for (User g : guests) invitees.put(new JSONObject().put("phone", g.phone).put("invite_id", g.user_id));
        // Two activities are created: the first has a store name and the second has none. The
        // navigation test expects them shown as "Main St 1(Hotpot House)" and "Park Rd 5", and
        // navigated to by store name and by location.
        JSONObject active = new JSONObject().put("active_type", 7).put("type_name", "聚餐").put("decription", "hotpot")
                .put("location", "Main St 1").put("store_name", "Hotpot House").put("latitude", "39.91").put("longtitude", "116.40");
        JSONObject picked = new JSONObject().put("active_type", 1).put("type_name", "酒吧").put("decription", "drinks")
                .put("location", "Park Rd 5").put("latitude", "39.92").put("longtitude", "116.41");
        // pay becomes payment_type, and the tests of the BaiChiHuo screens pass "2". The new
        // party's id is taken from data.id.
        return post("/rest/gathering/saveParty/v1", new JSONObject().put("user_id", owner.user_id).put("action_type", "2")
                .put("party_theme", theme).put("payment_type", pay).put("c_time", String.valueOf(start))
                .put("e_time", String.valueOf(start + 3 * 3600)).put("activeEntity", new JSONArray().put(active).put(picked))
                .put("participate", invitees)).getJSONObject("data").getString("id");
    }

    private static JSONObject row(String partyId, User guest) throws Exception {
        // Reads the party back and returns the row whose invite_id is the guest's user id. join
        // and the tests change that row and post it back.
        JSONArray rows = post("/rest/gathering/getParty/v1", new JSONObject().put("party_id", partyId))
                .getJSONObject("data").getJSONArray("participate");
        for (int i = 0; i < rows.length(); i++) {
            if (guest.user_id.equals(rows.getJSONObject(i).getString("invite_id"))) return rows.getJSONObject(i);
        }
        throw new AssertionError("not invited");
    }

    private static void join(String partyId, User guest) throws Exception {
        // Joins without the UI by posting the guest's own row back with is_participate "1".
        post("/rest/participate/party/v1", row(partyId, guest).put("is_participate", "1"));
    }

    /** As the given user: the party tab, page 0 (created) or 1 (joined), the row with the theme. */
    private static PartyDetailActivity02 openFromList(User as, int page, String theme) {
        // Logging out before saving the user makes the launched main screen run as that account.
        AccountUtils.logout();
        AccountUtils.saveUser(BaseApplication.context(), as);
        MainActivity01 main = launch(MainActivity01.class);
        ((TabLayout) main.findViewById(R.id.view_tabs)).getTabAt(1).select();
        settle();
        ViewPager pager = main.findViewById(R.id.pager);
        pager.setCurrentItem(page);
        waitFor(() -> shows(main, theme));
        ListView list = pager.getChildAt(page).findViewById(R.id.home_listview);
        // The theme is matched on adapter items, but the click passes getChildAt(i), the laid-out
        // row view, which exists only for rows on screen. Every matching row is clicked.
        for (int i = 0; i < list.getCount(); i++) {
            Object row = list.getItemAtPosition(i);
            if (row instanceof PartyState && theme.equals(((PartyState) row).party_theme)) {
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
        PartyDetailActivity02 detail = next(main, PartyDetailActivity02.class);
        waitFor(() -> shows(detail, theme));
        return detail;
    }

    private static boolean visible(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void inviteeSeesTheDetailAndOwnerSeesManageButtons() throws Exception {
        User guest = user("Bob");
        User owner = user("Ann");
        party(owner, "Hotpot night", "0", 24, guest);
        PartyDetailActivity02 d = openFromList(guest, 1, "Hotpot night");
        // The invitee sees the owner's name, the description and a joined count of zero.
        assertTrue(shows(d, "Ann") && shows(d, "hotpot") && shows(d, "已参加(0)"));
        // Invitees get the join button and not the review entry; the owner's view below is the
        // reverse.
        assertTrue(visible(d, R.id.btn_take_in) && !visible(d, R.id.ll_party_review));
        click(d, R.id.btn_phone);
        // The phone button dials the owner's number.
        assertEquals("tel:" + owner.phone, shadowOf(d).getNextStartedActivity().getDataString());
        d = openFromList(owner, 0, "Hotpot night");
        assertTrue(visible(d, R.id.ll_party_review) && visible(d, R.id.ll_party_edit) && !visible(d, R.id.btn_take_in));
    }

    @Test
    public void inviteeJoins() throws Exception {
        User guest = user("Cid");
        User owner = user("Dee");
        String id = party(owner, "Board games", "1", 24, guest);
        PartyDetailActivity02 d = openFromList(guest, 1, "Board games");
        click(d, R.id.btn_take_in);
        // The count moves from 0 to 1 only after the join reply, so the test waits before it
        // checks the toast.
        waitFor(() -> shows(d, "已参加(1)"));
        assertEquals("参加成功", ShadowToast.getTextOfLatestToast());
        // The quick area is hidden once the guest has joined, and the server row confirms the
        // join.
        assertFalse(visible(d, R.id.ll_quick_area));
        assertEquals("1", row(id, guest).getString("is_participate"));
    }

    @Test
    public void joiningABaiChiHuoPartyShowsTheSuccessDialog() throws Exception {
        User guest = user("Eve");
        User owner = user("Fay");
        party(owner, "Free lunch", "2", 24, guest);
        PartyDetailActivity02 d = openFromList(guest, 1, "Free lunch");
        click(d, R.id.btn_take_in);
        // The success tip is a DialogFragment added under the tag baichihuoSuccessTip; the wait
        // ends once it is attached.
        waitFor(() -> d.getSupportFragmentManager().findFragmentByTag("baichihuoSuccessTip") != null);
        DialogFragment tip = (DialogFragment) d.getSupportFragmentManager().findFragmentByTag("baichihuoSuccessTip");
        assertTrue(tip.getDialog().isShowing());
    }

    @Test
    public void ownerApprovesASignUp() throws Exception {
        User guest = user("Gus");
        User owner = user("Hal");
        String id = party(owner, "Karaoke", "1", 24, guest);
        // The guest joins through the endpoint, so when the owner opens the party the count is 1
        // and iv_status is shown.
        join(id, guest);
        PartyDetailActivity02 d = openFromList(owner, 0, "Karaoke");
        waitFor(() -> shows(d, "已参加(1)") && visible(d, R.id.iv_status));
        click(d, R.id.ll_party_review);
        ReviewUserActivity review = next(d, ReviewUserActivity.class);
        waitFor(() -> shows(review, "Gus"));
        click(review, R.id.btn_agree);
        waitFor(() -> visible(review, R.id.btn_has_agree));
        // Agreeing sets is_ok to "1" on the guest's server row.
        assertEquals("1", row(id, guest).getString("is_ok"));
        // The review screen's result is fed back to the detail under the request that started it,
        // after which the detail hides iv_status.
        shadowOf(d).receiveResult(shadowOf(d).getNextStartedActivityForResult().intent,
                shadowOf(review).getResultCode(), shadowOf(review).getResultIntent());
        waitFor(() -> !visible(d, R.id.iv_status));
    }

    @Test
    public void ownerSeesWhoJoinedByChannel() throws Exception {
        User guest = user("Ivy");
        User owner = user("Jon");
        // This invitee is known only by a phone number and has no account yet.
        User texted = new User();
        texted.phone = "13911110000";
        String id = party(owner, "Cinema", "1", 24, guest, texted);
        join(id, guest);
        // Registering that phone creates Sue. Because row(id, sue) finds her row, the phone-only
        // invite must have been tied to her new user id.
        User sue = registerAndLogin(texted.phone, "Sue");
        PartyDetailActivity02 s = openFromList(sue, 1, "Cinema");
        click(s, R.id.btn_take_in);
        waitFor(() -> shows(s, "已参加(2)"));
        assertEquals("1", row(id, sue).getString("is_participate"));
        PartyDetailActivity02 d = openFromList(owner, 0, "Cinema");
        click(d, R.id.tv_show_more);
        HasPartiShowActivity who = next(d, HasPartiShowActivity.class);
        // One guest joined through the app (Ivy) and one through the text invite (Sue).
        waitFor(() -> shows(who, "通过app参加(1)") && shows(who, "通过短信参加(1)") && shows(who, "Sue"));
        click(who, R.id.rl_app_apply);
        PassStatePartyActivity app = next(who, PassStatePartyActivity.class);
        assertTrue(shows(app, "通过app参加的共1位") && shows(app, "Ivy"));
        // Both guests are set back to not joined on the server. The refresh handler is then called
        // directly instead of through a pull gesture.
        post("/rest/participate/party/v1", row(id, guest).put("is_participate", "0"));
        post("/rest/participate/party/v1", row(id, sue).put("is_participate", "0"));
        who.onBGARefreshLayoutBeginRefreshing(null);
        waitFor(() -> shows(who, "通过短信参加(0)"));
        settle();
        // With no one joined, the pager holds no pages.
        assertEquals(0, ((ViewPager) who.findViewById(R.id.pager)).getChildCount());
    }

    /** On a phone-sized screen the bill's header fills it, so no guest row is drawn. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void ownerSplitsAndPublishesTheBaiChiHuoBill() throws Exception {
        User a = user("Kim");
        User b = user("Lea");
        User c = user("Max");
        User owner = user("Ned");
        String id = party(owner, "Feast", "2", -1, a, b, c);
        join(id, a);
        join(id, b);
        join(id, c);
        PartyDetailActivity02 d = openFromList(owner, 0, "Feast");
        click(d, R.id.tv_show_more);
        HasInviteBCHShowActivity bill = next(d, HasInviteBCHShowActivity.class);
        waitFor(() -> shows(bill, "Kim"));
        // Three guests have joined, so a budget of 300 gives 100 each. Recalculating with 600
        // replaces that with 200 each.
        type(bill, R.id.edit_budget, "300");
        click(bill, R.id.btn_calculate);
        waitFor(() -> shows(bill, "总预算300元，人均100元"));
        type(bill, R.id.edit_budget, "600");
        click(bill, R.id.btn_calculate);
        waitFor(() -> shows(bill, "总预算600元，人均200元"));
        bill.onBGARefreshLayoutBeginRefreshing(null);
        settle();
        click(bill, R.id.btn_publish_result);
        waitFor(() -> !visible(bill, R.id.ll_publish));
        JSONObject info = post("/rest/baichi/getInfoList/v1", new JSONObject().put("party_id", id)).getJSONObject("data");
        // The published bill names Kim, the first guest, as baiChiHuo. The other two each pay 300
        // and are 100 over their share: 600 / 3 = 200 each, and 2 × 300 = 600 covers the whole
        // budget.
        assertEquals("Kim", info.getJSONObject("baiChiHuo").getString("name"));
        for (int i = 0; i < 2; i++) {
            assertEquals("300", info.getJSONArray("otherPreson").getJSONObject(i).getString("payable"));
            assertEquals("100", info.getJSONArray("otherPreson").getJSONObject(i).getString("overmoney"));
        }
    }

    @Test
    public void afterTheBillIsPublishedGuestsSeeTheirShareAndLateInviteesCannotJoin() throws Exception {
        User a = user("Sam");
        User b = user("Tia");
        User late = user("Uma");
        User owner = user("Vic");
        String id = party(owner, "Brunch", "2", -1, a, b, late);
        join(id, a);
        join(id, b);
        // The bill is published straight through the server: the first other person is set to pay
        // 80, which is 40 over their share.
        JSONObject info = post("/rest/baichi/getInfoList/v1", new JSONObject().put("party_id", id)).getJSONObject("data");
        info.getJSONArray("otherPreson").getJSONObject(0).put("overmoney", "40").put("payable", "80");
        post("/rest/baichi/payment/v1", info);
        PartyDetailActivity02 d = openFromList(b, 1, "Brunch");
        assertTrue(shows(d, "Sam"));
        click(d, R.id.tv_show_more);
        HasInviteBCHShowActivity bill = next(d, HasInviteBCHShowActivity.class);
        // The guest who opens the bill sees 80元 and 多付40元, and neither the calculate controls nor
        // the publish controls.
        waitFor(() -> shows(bill, "80元"));
        assertTrue(shows(bill, "多付40元"));
        assertFalse(visible(bill, R.id.ll_calculate) || visible(bill, R.id.ll_publish));
        // Uma was invited but had not joined when the bill was published. Her join is refused, and
        // her server row reads is_participate "2".
        d = openFromList(late, 1, "Brunch");
        click(d, R.id.btn_take_in);
        assertEquals("现在您不能参加聚会", ShadowToast.getTextOfLatestToast());
        assertEquals("2", row(id, late).getString("is_participate"));
    }

    @Test
    public void ownerCalculatesTheBillBeforeAnyoneJoined() throws Exception {
        User guest = user("Wyn");
        User owner = user("Xia");
        party(owner, "Tea time", "2", -1, guest);
        PartyDetailActivity02 d = openFromList(owner, 0, "Tea time");
        click(d, R.id.tv_show_more);
        HasInviteBCHShowActivity bill = next(d, HasInviteBCHShowActivity.class);
        settle();
        type(bill, R.id.edit_budget, "300");
        click(bill, R.id.btn_calculate);
        // With no one joined, the per-head figure is 0, and the title is read without waiting.
        assertEquals("总预算300元，人均0元", ((TextView) bill.findViewById(R.id.tv_baichihuo_title)).getText().toString());
    }

    @Test
    public void previewMasksAShortOrganizerNumber() {
        Party p = new Party();
        p.payment_type = "0";
        p.status = "3";
        p.link_phone = "5550123";
        // A preview is built from a Party passed in the intent. The 7-digit phone is shown as its
        // first five digits followed by four stars.
        Intent preview = new Intent().putExtra("From", PartyDetailActivity02.FROM_PREVIEW).putExtra("party_data", p);
        PartyDetailActivity02 d = Robolectric.buildActivity(PartyDetailActivity02.class, preview).setup().get();
        assertTrue(shows(d, "55501****"));
    }

    @Test
    public void navigatesToAnActivitysPlace() throws Exception {
        User guest = user("Ola");
        User owner = user("Pat");
        party(owner, "Dinner out", "0", 24, guest);
        PartyDetailActivity02 d = openFromList(guest, 1, "Dinner out");
        assertTrue(shows(d, "Main St 1(Hotpot House)") && shows(d, "Park Rd 5") && !shows(d, "一起去酒吧喝一杯"));
        // getPullRootView gives the ListView inside the pull-to-zoom wrapper; only its laid-out
        // rows are visited.
        ListView rows = ((PullToZoomListViewEx) d.findViewById(R.id.lv_party_detial)).getPullRootView();
        String[] dest = {"Hotpot House", "Park Rd 5"};
        int n = 0;
        for (int i = 0; i < rows.getChildCount(); i++) {
            View gps = rows.getChildAt(i).findViewById(R.id.btn_gps_sevice);
            if (gps == null) continue;
            // Each row's GPS button opens NavigationActivity with that activity's place: the store
            // name for the first row and the location for the second. Exactly two such rows are
            // expected.
            assertTrue(gps.performClick());
            NavigationActivity nav = next(d, NavigationActivity.class);
            assertTrue(shows(nav, dest[n++]));
        }
        assertEquals(2, n);
    }

    @Test
    public void sharesTheParty() throws Exception {
        User guest = user("Quin");
        User owner = user("Ray");
        party(owner, "Picnic", "0", 24, guest);
        PartyDetailActivity02 d = openFromList(owner, 0, "Picnic");
        click(d, R.id.btn_share);
        // The share button shows an alert dialog. Its first item is clicked, and the wait ends on
        // the success toast.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
