/*
 * Drives the party tab of the main screen under Robolectric against the server, checking which
 * parties each list shows and which screen a row opens. Each test seeds parties over HTTP with
 * party, starts the main activity and opens tab 1 and one of its two pages. It then narrows the
 * page through filter and taps rows or the footer link. Start times are offsets from NOW, so
 * whether a party counts as coming, running or ended depends only on that offset. Later checks
 * query the server again to confirm deletions, or start the main screen again to confirm that the
 * filter choice and lists are still there.
 */
package com.dornenex.juyixia.one.ui.main;

import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.dornenex.juyixia.R;
import com.dornenex.juyixia.model.User;
import com.dornenex.juyixia.one.cache.ACache;
import com.dornenex.juyixia.one.ui.party.HasEndPartyActivity;
import com.dornenex.juyixia.one.ui.party.LaunchedAParty;
import com.dornenex.juyixia.one.ui.party.PartyDetailActivity02;
import com.dornenex.juyixia.one.ui.party.fragment.CreatePartyFragment01;
import com.dornenex.juyixia.one.ui.party.fragment.TakeInPartyFragment01;
import com.dornenex.juyixia.widget.segmentcontrol.SegmentControl;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PartyListTest extends ListTestBase {

    /**
     * Seconds since the epoch, read once when the class loads. party sends start and end times in
     * seconds, so NOW + 86400 is one day ahead, while NOW - 7200 began two hours ago and, with the
     * one-hour length, ended an hour ago.
     */
    private static final long NOW = System.currentTimeMillis() / 1000;

    /** Saves (action "1") or publishes (action "2") a party through the server, as LaunchedAParty does. */
    private static String party(User owner, String action, String theme, String pay, long start, User... guests) throws Exception {
        JSONArray people = new JSONArray();
        for (User guest : guests) {
            // Each guest goes in as an invitee keyed by phone and user id, with is_invite set to
            // "2"; with no guests the participate array stays empty.
            people.put(new JSONObject().put("phone", guest.phone).put("invite_id", guest.user_id).put("is_invite", "2"));
        }
        // The end time is always start + 3600, one hour after the start, and the single activity
        // entry carries type 7 with its name; the new party's id is read from the data object of
        // the reply.
        return post("/rest/gathering/saveParty/v1", new JSONObject().put("user_id", owner.user_id).put("action_type", action)
                .put("party_theme", theme).put("payment_type", pay).put("c_time", "" + start).put("e_time", "" + (start + 3600))
                .put("activeEntity", new JSONArray().put(new JSONObject().put("active_type", 7).put("type_name", "聚餐")))
                .put("participate", people)).getJSONObject("data").getString("id");
    }

    /**
     * Opens the filter popup from the left action bar text, sets its initiator, state and payment
     * segments by index and confirms. In these tests state 4 lists ended parties, 1 running and 3
     * coming ones, pay 1 the AA parties, and initiator 1 is used on the invited page.
     */
    private static void filter(Fragment tab, int initiator, int state, int pay) {
        tab.getView().findViewById(R.id.acbar_left_text).performClick();
        View popup = popup();
        ((SegmentControl) popup.findViewById(R.id.segment_control_initiator)).setSelectedIndex(initiator);
        ((SegmentControl) popup.findViewById(R.id.segment_control_state)).setSelectedIndex(state);
        ((SegmentControl) popup.findViewById(R.id.segment_control_pay)).setSelectedIndex(pay);
        // Only the OK button applies the three indices; settle follows so the caller reads the
        // list after the click's work.
        popup.findViewById(R.id.btn_ok).performClick();
        settle();
    }

    /** Taps the row beside the button it holds, as a finger does. */
    private static void touch(ListView list, View row) {
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Both events carry time 0 and hit x = 1 at the vertical middle of the row. getTop is
            // relative to the list, so the point lands inside that row in the list's own
            // coordinates.
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, row.getTop() + row.getHeight() / 2f, 0));
        }
        settle();
    }

    @Test
    public void myPartiesOpenEditorOrDetailAndEndedOnes() throws Exception {
        User me = registerAndLogin("13800000201", "Ann");
        // The unpublished draft, due a day ahead, must open the editor rather than the detail.
        String draft = party(me, "1", "Draft party", "0", NOW + 86400);
        String live = party(me, "2", "Live party", "0", NOW + 86400);
        // Started two hours ago and ended an hour ago, so only the ended filter shows it.
        party(me, "2", "Old party", "0", NOW - 7200);
        MainActivity01 main = startMain();
        Fragment first = openTab(main, 1);
        ListView list = page(first, CreatePartyFragment01.class);
        // The default filter leaves out ended parties.
        assertFalse(shows(list, "Old party"));
        tap(list, "Draft party");
        assertEquals(draft, next(main, LaunchedAParty.class).getIntent().getStringExtra("party_id"));
        tap(list, "Live party");
        PartyDetailActivity02 detail = next(main, PartyDetailActivity02.class);
        assertEquals(live, detail.getIntent().getStringExtra("party_id"));
        // The detail gets From 1 from the owner's page, against 2 from the invited page below.
        assertEquals(1, detail.getIntent().getIntExtra("From", 0));
        filter(first, 0, 4, 0);
        // The filter reloads this same ListView in place: with state 4 the ended party comes in
        // and the upcoming one drops out.
        waitFor(() -> shows(list, "Old party") && !shows(list, "Live party"));
        // The touch beside the link comes first and the row is then looked up afresh; only the
        // click on tv_look_end_party is expected to open the ended-party screen.
        touch(list, row(list, "查看已结束的聚会"));
        row(list, "查看已结束的聚会").findViewById(R.id.tv_look_end_party).performClick();
        HasEndPartyActivity ended = next(main, HasEndPartyActivity.class);
        // The ended screen hosts its own CreatePartyFragment01, found through that activity's
        // fragment manager, and it must list the old party.
        waitFor(() -> shows(list(ended.getSupportFragmentManager(), CreatePartyFragment01.class), "Old party"));
        // the next start lists the ended ones under the 已结束 filter, from the stored list
        Fragment tab = openTab(startMain(), 1);
        ListView again = page(tab, CreatePartyFragment01.class);
        filter(tab, 0, 4, 0);
        assertTrue(shows(again, "Old party") && !shows(again, "Live party"));
    }

    @Test
    public void invitedPartiesOpenGuestDetailAndEndedOnes() throws Exception {
        User host = registerAndLogin("13800000202", "Host");
        User me = registerAndLogin("13800000203", "Ann");
        String invited = party(host, "2", "Invited party", "1", NOW + 86400, me);
        // A host draft that names Ann as guest must still not reach her invited page.
        party(host, "1", "Host draft", "1", NOW + 86400, me);
        party(host, "2", "Past party", "1", NOW - 7200, me);
        MainActivity01 main = startMain();
        Fragment tab = openTab(main, 1);
        ListView list = page(tab, TakeInPartyFragment01.class);
        assertTrue(shows(list, "Invited party"));
        // Neither the host's unpublished party nor the one that already ended appears by default.
        assertFalse(shows(list, "Host draft") || shows(list, "Past party"));
        tap(list, "Invited party");
        PartyDetailActivity02 detail = next(main, PartyDetailActivity02.class);
        assertEquals(invited, detail.getIntent().getStringExtra("party_id"));
        assertEquals(2, detail.getIntent().getIntExtra("From", 0));
        // Initiator 1 with state 4 asks the invited page for ended parties.
        filter(tab, 1, 4, 0);
        waitFor(() -> shows(list, "Past party") && !shows(list, "Invited party"));
        touch(list, row(list, "查看已结束的聚会"));
        row(list, "查看已结束的聚会").findViewById(R.id.tv_look_end_party).performClick();
        HasEndPartyActivity ended = next(main, HasEndPartyActivity.class);
        waitFor(() -> shows(list(ended.getSupportFragmentManager(), TakeInPartyFragment01.class), "Past party"));
    }

    @Test
    public void endedInvitationsShowWhenNoOpenOneIs() throws Exception {
        User host = registerAndLogin("13800000207", "Host");
        User me = registerAndLogin("13800000208", "Ann");
        // Ann's only invitation has already ended, so the footer is the only way to reach it.
        party(host, "2", "Past party", "1", NOW - 7200, me);
        MainActivity01 main = startMain();
        ListView list = list(openTab(main, 1).getChildFragmentManager(), TakeInPartyFragment01.class);
        // Waits until the page has written its list into ACache under party_form_take_in, so the
        // footer click comes after the load.
        waitFor(() -> ACache.get(main).getAsObject("party_form_take_in") != null);
        row(list, "查看已结束的聚会").findViewById(R.id.tv_look_end_party).performClick();
        HasEndPartyActivity ended = next(main, HasEndPartyActivity.class);
        waitFor(() -> shows(list(ended.getSupportFragmentManager(), TakeInPartyFragment01.class), "Past party"));
    }

    @Test
    public void payFilterShowsAndOpensTheChosenPartiesAndIsRemembered() throws Exception {
        User me = registerAndLogin("13800000204", "Ann");
        // Pay "0" here and "1" below; the pay index 1 filter keeps only the second.
        party(me, "2", "Treat party", "0", NOW + 86400);
        String aa = party(me, "2", "AA party", "1", NOW + 86400);
        MainActivity01 main = startMain();
        Fragment tab = openTab(main, 1);
        ListView list = page(tab, CreatePartyFragment01.class);
        filter(tab, 0, 0, 1);
        assertFalse(shows(list, "Treat party"));
        tap(list, "AA party");
        assertEquals(aa, next(main, PartyDetailActivity02.class).getIntent().getStringExtra("party_id"));

        tab.getView().findViewById(R.id.acbar_left_text).performClick();
        // Reopening the popup must show the pay segment still at index 1.
        assertEquals(1, ((SegmentControl) popup().findViewById(R.id.segment_control_pay)).getSelectedIndex());
        // A fresh main screen applies the remembered filter without filter being called again.
        ListView again = page(openTab(startMain(), 1), CreatePartyFragment01.class);
        assertTrue(shows(again, "AA party"));
        assertFalse(shows(again, "Treat party"));
    }

    @Test
    public void stateFilterSplitsRunningAndComingParties() throws Exception {
        User me = registerAndLogin("13800000209", "Ann");
        // Starts ten minutes before NOW and ends 50 minutes after it, so it is running; the other
        // one starts a day ahead.
        party(me, "2", "Running party", "0", NOW - 600);
        party(me, "2", "Coming party", "0", NOW + 86400);
        Fragment tab = openTab(startMain(), 1);
        ListView list = page(tab, CreatePartyFragment01.class);
        // State 1 keeps the running party only, and state 3 keeps the coming one only.
        filter(tab, 0, 1, 0);
        assertTrue(shows(list, "Running party"));
        assertFalse(shows(list, "Coming party"));
        filter(tab, 0, 3, 0);
        assertTrue(shows(list, "Coming party"));
        assertFalse(shows(list, "Running party"));
    }

    @Test
    public void deletingRemovesThePartyShown() throws Exception {
        User host = registerAndLogin("13800000205", "Host");
        User me = registerAndLogin("13800000206", "Ann");
        // Ann owns three parties, two of them AA, and is the guest of two of the host's, one of
        // them AA.
        party(me, "2", "Treat party", "0", NOW + 86400);
        party(me, "2", "AA party", "1", NOW + 86400);
        party(me, "2", "AA again", "1", NOW + 86400);
        party(host, "2", "Host treat", "0", NOW + 86400, me);
        party(host, "2", "Host AA", "1", NOW + 86400, me);
        MainActivity01 main = startMain();
        Fragment tab = openTab(main, 1);
        ListView mine = page(tab, CreatePartyFragment01.class);
        // The pay filter narrows Ann's page to the two AA parties before the deletes.
        filter(tab, 0, 0, 1);
        delete(mine, "AA party");
        settle();
        // a second delete on the same page shows the loading again
        row(mine, "AA again").findViewById(R.id.tv_item_swipe_delete).performClick();
        // Confirming in the latest dialog starts the delete. The dialog that is latest right after
        // must be showing, and the row must then vanish.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_peach_positive).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> !shows(mine, "AA again"));
        // Of Ann's three parties two were deleted, so the server's status "0" list holds only the
        // treat party.
        JSONArray left = post("/rest/gathering/myStartParty/v1", new JSONObject().put("user_id", me.user_id).put("status", "0")).getJSONArray("dataList");
        assertEquals(1, left.length());
        assertEquals("Treat party", left.getJSONObject(0).getString("party_theme"));

        ListView invited = page(tab, TakeInPartyFragment01.class);
        filter(tab, 1, 0, 1);
        delete(invited, "Host AA");
        // Deleting the invitation leaves 1 of Ann's 2 participations, while the host's own list
        // still has both of its parties.
        left = post("/rest/gathering/myParticipateParty/v1", new JSONObject().put("user_id", me.user_id).put("status", "0")).getJSONArray("dataList");
        assertEquals(1, left.length());
        assertEquals("Host treat", left.getJSONObject(0).getString("party_theme"));
        assertEquals(2, post("/rest/gathering/myStartParty/v1", new JSONObject().put("user_id", host.user_id).put("status", "0")).getJSONArray("dataList").length());
    }
}
