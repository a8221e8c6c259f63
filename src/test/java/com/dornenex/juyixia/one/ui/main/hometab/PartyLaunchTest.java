/*
 * Robolectric tests that drive the party-creation screens end to end against the fake server
 * reached through AppTestBase's post, registerAndLogin and server helpers. home logs a user in
 * with four contacts synced; started, back and parcel stand in for the system's screen switching
 * and result passing. invite, time, place and fillIn fill in the launch form step by step, and
 * publish follows it to the detail screen. The tests then read the stored party back with
 * myParties and party, and also cover edits, recommended plans, invitee removal, row recycling,
 * screen rebuilding and the plan tab's refresh.
 */
package com.dornenex.juyixia.one.ui.main.hometab;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcel;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.telephony.SmsManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.dornenex.juyixia.AppTestBase;
import com.dornenex.juyixia.R;
import com.dornenex.juyixia.model.ShopPara;
import com.dornenex.juyixia.model.ShopPlan;
import com.dornenex.juyixia.model.User;
import com.dornenex.juyixia.one.ui.contact.ContactInviteActivity;
import com.dornenex.juyixia.one.ui.contact.HasInviteActivity;
import com.dornenex.juyixia.one.ui.main.MainActivity01;
import com.dornenex.juyixia.one.ui.map.MapActivity;
import com.dornenex.juyixia.one.ui.map.MapFragment01;
import com.dornenex.juyixia.one.ui.party.HasInviteStatisticActivity;
import com.dornenex.juyixia.one.ui.party.HelpCustomActivity;
import com.dornenex.juyixia.one.ui.party.LaunchedAParty;
import com.dornenex.juyixia.one.ui.party.PartyDetailActivity02;
import com.dornenex.juyixia.one.ui.party.RecommendPlanActivity;
import com.dornenex.juyixia.one.ui.party.fragment.AccordByInviteCountFragment;
import com.dornenex.juyixia.service.SyncContactService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Map;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import kankan.wheel.widget.WheelView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Parties created, recommended and edited from the home tab's cards (jobs C1-C4, C10). */
public class PartyLaunchTest extends AppTestBase {

    /**
     * Set only by home and read by myParties, so myParties needs home to have run earlier in the
     * same test.
     */
    private String userId;

    /** A logged-in user whose address book (Bob, Cat, Dan, Eve) is on the server and synced, on a phone; Eve never joins the app. */
    private MainActivity01 home(String phone) throws Exception {
        userId = registerAndLogin(phone, "Ann").user_id;
        // The contact list goes to the server for this user before the home screen starts, so the
        // sync run below has it to work with.
        post("/rest/gathering/updateLink/v1", new JSONObject().put("user_id", userId).put("link_list", new JSONArray()
                .put(new JSONObject().put("phone", "13911112222").put("link_name", "Bob"))
                .put(new JSONObject().put("phone", "13911113333").put("link_name", "Cat"))
                .put(new JSONObject().put("phone", "13911114444").put("link_name", "Dan"))
                .put(new JSONObject().put("phone", "13911115555").put("link_name", "Eve"))));
        MainActivity01 main = launch(MainActivity01.class);
        // Robolectric records the home screen's start of the sync service but does not run it, so
        // the test builds the service from that recorded intent and runs one start command itself
        // (flags 0, start id 1).
        Robolectric.buildService(SyncContactService.class, shadowOf(main).getNextStartedService()).create().startCommand(0, 1);
        settle();
        return main;
    }

    /** Opens the screen of the given type that was started last (the system keeps one list for all screens). */
    private static <T extends Activity> T started(Activity from, Class<T> expected) {
        Intent intent;
        // getNextStartedActivity takes the oldest recorded start; entries of other types are
        // dropped until one matches, and an empty queue returns null, which fails on getComponent.
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (!intent.getComponent().getClassName().equals(expected.getName()));
        // The screen is built from a parcelled copy and taken through its whole lifecycle with
        // setup, as the system would before showing it.
        return Robolectric.buildActivity(expected, parcel(intent)).setup().get();
    }

    /** Hands the result of the screen just closed back to the one that started it. */
    private static void back(Activity from, Activity to) {
        Intent result = shadowOf(from).getResultIntent();
        // The closed screen's own intent serves as the request so receiveResult can match it to
        // the caller's pending request; a missing result intent is passed on as null rather than
        // parcelled.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), result == null ? null : parcel(result));
        settle();
    }

    /** A copy of the intent as it arrives from another process (extras written out and read back). */
    private static Intent parcel(Intent intent) {
        // Writing the intent out and reading it back forces every extra through its Parcelable or
        // Serializable form, so the receiver gets new objects instead of the test's references.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds to the start so the read begins where the write began.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /**
     * Each row number serves as both list position and item id in the click; the left action bar
     * text confirms the picks before the result goes back.
     */
    private static void invite(LaunchedAParty party, int... rows) {
        click(party, R.id.tv_invite);
        ContactInviteActivity contacts = started(party, ContactInviteActivity.class);
        for (int row : rows) {
            ((ListView) contacts.findViewById(R.id.list_contact)).performItemClick(null, row, row);
        }
        click(contacts, R.id.acbar_left_text);
        back(contacts, party);
    }

    /** From 23:40 to 23:50 on the last day the time wheels list, so any day of the year has it. */
    private static void time(LaunchedAParty party) {
        click(party, R.id.tv_setting_choose_time);
        Dialog time = ShadowDialog.getLatestDialog();
        WheelView day = time.findViewById(R.id.day);
        // Relies on the day wheel starting at item 0: each pass moves one item on, and the loop
        // stops at the first item the wheel does not take, since the current item then no longer
        // equals item - 1.
        for (int item = 1; day.getCurrentItem() == item - 1; item++) {
            day.setCurrentItem(item); // scrolled on until the wheel ends
        }
        ((WheelView) time.findViewById(R.id.hour)).setCurrentItem(23);
        ((WheelView) time.findViewById(R.id.mins)).setCurrentItem(4);
        // The start is taken with minute item 4; only the minute wheel then moves to item 5 before
        // the end is taken, so the end is one minute step after the start on the same day and
        // hour.
        time.findViewById(R.id.btn_set_start_time).performClick();
        ((WheelView) time.findViewById(R.id.mins)).setCurrentItem(5);
        time.findViewById(R.id.btn_set_end_time).performClick();
        time.findViewById(R.id.btn_finish).performClick();
    }

    /** Long-presses a spot on the map picker opened from the given screen and takes it. */
    private static void place(Activity from) {
        // The picker is found among the recorded starts, since the caller's click on the place
        // field is what opened it.
        MapActivity map = started(from, MapActivity.class);
        ((MapFragment01) map.getSupportFragmentManager().findFragmentByTag("mapfragment")).mapLongClickListener
                .onMapLongClick(new LatLng(39.9087, 116.3975));
        // Lets the picked spot be handled before the right button confirms it.
        settle();
        click(map, R.id.btn_right);
        back(map, from);
    }

    /** Theme, invitees, time, one activity (the first type) at a place picked on the map. */
    private static void fillIn(LaunchedAParty party, String theme, int... invitees) {
        // Lets the form finish loading before anything is typed into it.
        settle();
        type(party, R.id.et_input_theme, theme);
        invite(party, invitees);
        time(party);
        click(party, R.id.iv_add_new_party_type);
        settle();
        Dialog types = ((DialogFragment) party.getSupportFragmentManager().findFragmentByTag("ChoosePartyFragment")).getDialog();
        // findViewById returns the first match, so this selects the first type in the chooser's
        // grid.
        types.findViewById(R.id.btn_select_type).performClick();
        types.findViewById(R.id.txt_done).performClick();
        ((ListView) party.findViewById(R.id.lv_party)).setSelection(1);
        settle();
        click(party, R.id.et_pos);
        place(party);
    }

    /** The row of the given activity (0 = first) on the party screen, scrolled into view. */
    private static View activity(LaunchedAParty party, int index) {
        ListView list = party.findViewById(R.id.lv_party);
        // Activity n sits at list position n + 1, with position 0 above the activities.
        list.setSelection(index + 1);
        settle();
        // getChildAt counts only rows on screen; for activity 1 (position 2) with position 2 first
        // visible, this takes child 0.
        return list.getChildAt(index + 1 - list.getFirstVisiblePosition());
    }

    private static PartyDetailActivity02 publish(LaunchedAParty party) {
        click(party, R.id.btn_publish);
        // The launch screen closes itself once the server accepts the party; only then is the
        // detail screen it started taken from the queue.
        waitFor(party::isFinishing);
        PartyDetailActivity02 detail = next(party, PartyDetailActivity02.class);
        settle();
        return detail;
    }

    /** The view showing exactly this text, or null. */
    private static TextView text(View view, String text) {
        // Depth-first search in child order that returns the first view whose whole text matches
        // exactly.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return (TextView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = text(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static void tapRow(Activity activity, String text) {
        View row = text(activity.getWindow().getDecorView(), text);
        while (!(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        // Clicks through the list with the row's own position and id, the same path a tap on that
        // row takes.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    private JSONArray myParties() throws Exception {
        // The tests take entry 0 of dataList as the party just made and read its status and theme
        // from it.
        return post("/rest/gathering/myStartParty/v1", new JSONObject().put("user_id", userId).put("status", "0"))
                .getJSONArray("dataList");
    }

    private JSONObject party(String id) throws Exception {
        return post("/rest/gathering/getParty/v1", new JSONObject().put("party_id", id)).getJSONObject("data");
    }

    @Test
    public void partyTypedInIsPublishedInvitedBySmsAndListed() throws Exception {
        // Each test logs in with its own phone number, distinct from every other test's.
        MainActivity01 main = home("13800000011");
        click(main, R.id.mr_diy_party);
        LaunchedAParty party = next(main, LaunchedAParty.class);
        // Invites list row 0, the first contact, whose number the SMS check below expects.
        fillIn(party, "Hotpot night", 0);
        party.findViewById(R.id.rb_pay_aa).performClick();
        Map<String, Object> users = ReflectionHelpers.getField(server, "users");
        // Dropping the user from the fake server's map makes the publish that follows fail with
        // the toast for a user the server does not know; the same object is put back before
        // publishing again.
        Object me = users.remove(userId);
        click(party, R.id.btn_publish);
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // A rejected publish leaves the form open with its input, so the same screen can publish
        // once the user is back.
        assertFalse(party.isFinishing());
        users.put(userId, me);
        PartyDetailActivity02 detail = publish(party);
        assertTrue(shows(detail, "Hotpot night"));
        assertEquals(R.drawable.ic_party_state_aa,
                shadowOf(((ImageView) detail.findViewById(R.id.tv_party_pay)).getDrawable()).getCreatedFromResId());
        ShadowSmsManager.TextMultipartParams sms = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        assertEquals("13911112222", sms.getDestinationAddress());
        assertTrue(String.join("", sms.getParts()).contains("Hotpot night"));
        // Cleared so the check after the rebuild sees only messages sent by the rebuilt screen.
        shadowOf(SmsManager.getDefault()).clearLastSentMultipartTextMessageParams();
        // Rebuilding from a saved state bundle must not send the invitation SMS a second time.
        Robolectric.buildActivity(PartyDetailActivity02.class, detail.getIntent()).setup(new Bundle()); // rebuilt after a rotation
        settle();
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams());
        ((TabLayout) main.findViewById(R.id.view_tabs)).getTabAt(1).select();
        waitFor(() -> shows(main, "Hotpot night"));
        assertEquals("AA", ((TextView) main.findViewById(R.id.tv_state_pay)).getText().toString());
    }

    @Test
    public void partyBeingLaunchedIsEditedInPlace() throws Exception {
        MainActivity01 main = home("13800000012");
        click(main, R.id.mr_diy_party);
        LaunchedAParty party = next(main, LaunchedAParty.class);
        // Invites list row 3, the contact who never joins the app.
        fillIn(party, "Draft", 3);
        type(party, R.id.et_des, "Bring snacks");
        click(party, R.id.btn_save);
        waitFor(party::isFinishing);
        // Saving without publishing stores the party with status 3.
        assertEquals("3", myParties().getJSONObject(0).getString("status"));
        ((TabLayout) main.findViewById(R.id.view_tabs)).getTabAt(1).select();
        waitFor(() -> shows(main, "Draft"));
        tapRow(main, "Draft");
        LaunchedAParty edit = next(main, LaunchedAParty.class);
        waitFor(() -> shows(edit, "编辑聚会"));
        // The edit screen restores the one invitee saved with the draft.
        assertTrue(shows(edit, "已邀请1人"));
        type(edit, R.id.et_input_theme, "Final");
        assertTrue(shows(publish(edit), "Final"));
        JSONArray mine = myParties();
        // Publishing the edited draft updates the same party to status 5 instead of adding a
        // second one, and keeps the description typed before saving.
        assertEquals(1, mine.length());
        assertEquals("Final", mine.getJSONObject(0).getString("party_theme"));
        assertEquals("5", mine.getJSONObject(0).getString("status"));
        assertEquals("Bring snacks", party(mine.getJSONObject(0).getString("id"))
                .getJSONArray("activeEntity").getJSONObject(0).getString("decription"));
    }

    @Test
    public void publishedPartyIsEditedInPlace() throws Exception {
        MainActivity01 main = home("13800000013");
        click(main, R.id.mr_diy_party);
        LaunchedAParty party = next(main, LaunchedAParty.class);
        fillIn(party, "Picnic", 3);
        click(party, R.id.iv_add_new_party_type);
        settle();
        Dialog types = ((DialogFragment) party.getSupportFragmentManager().findFragmentByTag("ChoosePartyFragment")).getDialog();
        ((GridView) types.findViewById(R.id.gv_choose_type)).getChildAt(1).findViewById(R.id.btn_select_type).performClick();
        types.findViewById(R.id.txt_done).performClick();
        ((TextView) activity(party, 0).findViewById(R.id.et_des)).setText("Eat first");
        ((TextView) activity(party, 1).findViewById(R.id.et_des)).setText("Then sing");
        // The remove button on the second activity opens a dialog whose move-up action puts that
        // activity above the first.
        activity(party, 1).findViewById(R.id.btn_remove).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_move_up).performClick();
        // After the move the former second activity is row 0, and it still needs a place of its
        // own.
        activity(party, 0).findViewById(R.id.et_pos).performClick();
        place(party);
        PartyDetailActivity02 detail = publish(party);
        String id = myParties().getJSONObject(0).getString("id");
        JSONArray actives = party(id).getJSONArray("activeEntity");
        // Stored activities follow the order on screen, so the moved second type comes first.
        assertEquals("K歌", actives.getJSONObject(0).getString("type_name"));
        assertEquals("Then sing", actives.getJSONObject(0).getString("decription"));
        assertEquals("Eat first", actives.getJSONObject(1).getString("decription"));

        click(detail, R.id.ll_party_edit);
        LaunchedAParty edit = next(detail, LaunchedAParty.class);
        // Editing a published party hides the save-as-draft button.
        assertFalse(edit.findViewById(R.id.btn_save).isShown());
        assertTrue(shows(edit, "已邀请1人"));
        // Adds list row 1 to the one invitee kept from before, giving two participants after
        // publishing.
        invite(edit, 1);
        type(edit, R.id.et_input_theme, "Picnic at noon");
        assertTrue(shows(publish(edit), "Picnic at noon"));
        JSONArray mine = myParties();
        assertEquals(1, mine.length());
        assertEquals("Picnic at noon", mine.getJSONObject(0).getString("party_theme"));
        assertEquals(2, party(id).getJSONArray("participate").length());
        actives = party(id).getJSONArray("activeEntity");
        // The edit leaves the activity order as it was first published.
        assertEquals("Then sing", actives.getJSONObject(0).getString("decription"));
        assertEquals("Eat first", actives.getJSONObject(1).getString("decription"));
    }

    @Test
    public void recommendedPlanIsChosenAndPublished() throws Exception {
        MainActivity01 main = home("13800000014");
        // The help-me card opens the same launch screen, but its activities come from a
        // recommended plan instead of the type chooser.
        click(main, R.id.mr_help_me);
        LaunchedAParty party = next(main, LaunchedAParty.class);
        settle();
        type(party, R.id.et_input_theme, "Drinks");
        invite(party, 0);
        time(party);
        click(party, R.id.btn_custom_party_active);
        HelpCustomActivity help = next(party, HelpCustomActivity.class);
        waitFor(() -> help.findViewById(R.id.gridview) != null);
        ((GridView) help.findViewById(R.id.gridview)).performItemClick(null, 1, 1);
        settle();
        View tag = ((RecyclerView) help.findViewById(R.id.rv_select_tag)).getChildAt(0).findViewById(R.id.btn_tag);
        // The first selected tag is drawn in the tag bar color.
        assertEquals(help.getResources().getColor(R.color.tag_bg_type_bar), ((ColorDrawable) tag.getBackground()).getColor());
        click(help, R.id.ll_choose_per_budget);
        Dialog budget = ShadowDialog.getLatestDialog();
        ((WheelView) budget.findViewById(R.id.bugget)).setCurrentItem(1);
        budget.findViewById(R.id.btn_ok).performClick();
        settle();
        click(help, R.id.ll_choose_postion);
        place(help);
        settle();
        click(help, R.id.btn_recommend_scheme);
        RecommendPlanActivity plans = started(help, RecommendPlanActivity.class);
        waitFor(() -> shows(plans, "老胡同清吧"));
        // The right action bar text takes the plan on screen; passing its result back makes the
        // custom screen close and hand the plan to the launch screen.
        click(plans, R.id.acbar_right_text);
        back(plans, help);
        assertTrue(help.isFinishing());
        ((ListView) party.findViewById(R.id.lv_party)).setSelection(1);
        waitFor(() -> shows(party, "老胡同清吧"));
        publish(party);
        JSONObject saved = party(myParties().getJSONObject(0).getString("id"));
        assertEquals("老胡同清吧", saved.getJSONArray("activeEntity").getJSONObject(0).getString("store_name"));
        // The chosen shop's name and deal text become the first activity's store name and
        // description.
        assertEquals("老胡同清吧 双人鸡尾酒套餐", saved.getJSONArray("activeEntity").getJSONObject(0).getString("decription"));
        assertTrue(saved.getString("recommend").contains("\"budget\":\"100\""));
    }

    @Test
    public void inviteesAreRemovedBeforeAndCountedAfterPublishing() throws Exception {
        // Registers the first three contacts; only the second gets an avatar image, so the others
        // keep the default head.
        for (String phone : new String[]{"13911112222", "13911113333", "13911114444"}) {
            User guest = registerAndLogin(phone, "guest");
            post("/rest/userManager/updateUser/v1", new JSONObject().put("user_id", guest.user_id).put("token", guest.token)
                    .put("head_img", phone.endsWith("3333") ? "drawable://" + R.drawable.guide_scene_1 : ""));
        }
        MainActivity01 main = home("13800000015");
        click(main, R.id.mr_diy_party);
        LaunchedAParty party = next(main, LaunchedAParty.class);
        fillIn(party, "Karaoke", 0, 1, 2);
        // Opens the invitee list; the right action bar text switches it to editing, and tapping
        // the first avatar removes one of the three invitees.
        click(party, R.id.tv_check);
        HasInviteActivity check = started(party, HasInviteActivity.class);
        click(check, R.id.acbar_right_text);
        check.findViewById(R.id.fl_user_avt_image).performClick();
        assertTrue(shows(check, "已邀请2人"));
        click(check, R.id.acbar_right_text);
        back(check, party);
        assertTrue(shows(party, "已邀请2人"));
        PartyDetailActivity02 detail = publish(party);
        String id = myParties().getJSONObject(0).getString("id");
        // Only the two invitees left are stored as participants.
        assertEquals(2, party(id).getJSONArray("participate").length());

        click(detail, R.id.ll_party_edit);
        LaunchedAParty edit = next(detail, LaunchedAParty.class);
        click(edit, R.id.tv_check);
        HasInviteStatisticActivity stats = started(edit, HasInviteStatisticActivity.class);
        assertEquals("100", ((TextView) stats.findViewById(R.id.tv_per_num_not_viewed)).getText().toString());
        // Cell 0 now holds the second contact, who has an account and an avatar, while the first
        // contact was removed before publishing.
        View cell = stats.mGridView.getChildAt(0);
        assertEquals(R.drawable.ic_invite_inner, shadowOf(cell.findViewById(R.id.iv_has_reg_mes).getBackground()).getCreatedFromResId());
        assertTrue(shows(cell, "Cat"));
        ImageView avatar = cell.findViewById(R.id.iv_take_in_user_img);
        waitFor(() -> shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.drawable.ic_default_head);
        // Edit mode again; removing cell 0 moves the third contact into the same cell view, which
        // must then show the default head instead of the removed contact's avatar.
        click(stats, R.id.btn_invite_user_edit);
        settle();
        stats.findViewById(R.id.fl_user_avt_image).performClick();
        settle();
        assertTrue(shows(cell, "Dan"));
        assertEquals(R.drawable.ic_default_head, shadowOf(avatar.getDrawable()).getCreatedFromResId());
        click(stats, R.id.btn_invite_user_edit);
        back(stats, edit);
        assertTrue(shows(edit, "已邀请1人"));
        // The edit form's invitee count and its list adapter both drop to one, and publishing cuts
        // the stored participants to one.
        assertEquals(1, ((RecyclerView) edit.findViewById(R.id.rl_choose_take_in_user)).getAdapter().getItemCount());
        publish(edit);
        assertEquals(1, party(id).getJSONArray("participate").length());
    }

    /** The city's shops, cheapest first; the second has two deals. */
    @Test
    public void aRecycledPlanRowLeavesTheOtherShopsDeal() throws Exception {
        ShopPara para = new ShopPara();
        para.actives = new ArrayList<>();
        para.city_id = "1";
        // An empty actives list and city 1 are enough for the plan screen to load that city's
        // shops.
        RecommendPlanActivity plans = Robolectric.buildActivity(RecommendPlanActivity.class, new Intent().putExtra("data", para)).setup().get();
        waitFor(() -> shows(plans, "慢时光咖啡"));
        ListView list = plans.findViewById(R.id.lv_recommend_plan);
        ((ViewPager) list.getChildAt(1).findViewById(R.id.pager)).setCurrentItem(1);
        // Rebinds position 1 into the first row's view, as a list does when it recycles a row
        // while scrolling.
        list.getAdapter().getView(1, list.getChildAt(0), list);
        // The deal index stays with its shop: position 1 keeps deal 1 and position 0 keeps deal 0.
        assertEquals(1, ((ShopPlan.ShopDetail) list.getItemAtPosition(1)).curDeal);
        assertEquals(0, ((ShopPlan.ShopDetail) list.getItemAtPosition(0)).curDeal);
    }

    @Test
    public void typeMenusAndTypePickerOutliveTheirScreenBeingRebuilt() throws Exception {
        MainActivity01 main = home("13800000016");
        click(main, R.id.mr_diy_party);
        ActivityController<LaunchedAParty> party = Robolectric.buildActivity(LaunchedAParty.class, shadowOf(main).getNextStartedActivity()).setup();
        settle();
        click(party.get(), R.id.iv_add_new_party_type);
        settle();
        // After recreation the type chooser is not restored, so a rebuilt screen does not reopen
        // it.
        party.recreate();
        settle();
        assertNull(party.get().getSupportFragmentManager().findFragmentByTag("ChoosePartyFragment"));

        ActivityController<HelpCustomActivity> help = Robolectric.buildActivity(HelpCustomActivity.class,
                new Intent().putExtra(HelpCustomActivity.EXT_COUNT, 1)).setup();
        waitFor(() -> shows(help.get(), "随机"));
        help.recreate();
        settle();
        assertTrue(shows(help.get(), "随机"));
    }

    /** The plan tab for the given city on a screen of its own, pulled to refresh. */
    private static Fragment plans(FragmentActivity host, String city) {
        ShopPara para = new ShopPara();
        para.city_id = city;
        Bundle args = new Bundle();
        args.putSerializable("data", para);
        Fragment tab = new AccordByInviteCountFragment();
        tab.setArguments(args);
        // commitNow attaches the tab at once, so getView is not null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ((BGARefreshLayout) tab.getView().findViewById(R.id.home_rfl)).beginRefreshing();
        return tab;
    }

    @Test
    public void planTabShowsTheCitysPlanAndEndsEachRefresh() throws Exception {
        registerAndLogin("13800000017", "Ann");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BGARefreshLayout none = plans(host, "99").getView().findViewById(R.id.home_rfl);
        // City 99 has no plans: the tab shows a toast and still ends the refresh, leaving the
        // layout idle.
        waitFor(() -> "占时未找到合适您的方案".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(BGARefreshLayout.RefreshStatus.IDLE, none.getCurrentRefreshStatus());
        ListView list = plans(host, "1").getView().findViewById(R.id.home_listview);
        waitFor(() -> list.getAdapter().getCount() > 0);
        // Once city 1's rows arrive the loading dialog is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        offline();
        BGARefreshLayout failed = plans(host, "1").getView().findViewById(R.id.home_rfl);
        // A failed request must also end the refresh; online restores the server for later tests.
        waitFor(() -> failed.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.IDLE);
        online();
    }
}
