/*
 * End-to-end survey tests run under Robolectric against the server. Every test begins with start,
 * which registers two users, stores the second user's address book with the first in it, opens the
 * main screen and runs the contact sync. Each test then either drives the survey screens by clicks
 * or seeds data over HTTP with survey, vote or direct posts. Screens are reached through next
 * after a click, or through openRow, which selects the survey tab page and clicks its first row;
 * as switches the current account before a new main screen opens. Results are checked on screen
 * with shows and on the server with detail and the survey list queries.
 */
package com.dornenex.juyixia.one.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dornenex.juyixia.AppTestBase;
import com.dornenex.juyixia.BaseApplication;
import com.dornenex.juyixia.R;
import com.dornenex.juyixia.account.AccountUtils;
import com.dornenex.juyixia.database.modeldao.ContactDao;
import com.dornenex.juyixia.model.User;
import com.dornenex.juyixia.one.ui.contact.ContactInviteActivity;
import com.dornenex.juyixia.one.ui.main.hometab.HomeSurveyFragment01;
import com.dornenex.juyixia.one.ui.party.LaunchedAParty;
import com.dornenex.juyixia.one.ui.survey.CreateSurveyActivity;
import com.dornenex.juyixia.one.ui.survey.EditProblemActivity;
import com.dornenex.juyixia.one.ui.survey.HasInviteShowActivity;
import com.dornenex.juyixia.one.ui.survey.PassStateSurveyActivity;
import com.dornenex.juyixia.one.ui.survey.SurveyDetialActivity;
import com.dornenex.juyixia.one.ui.survey.UseSurveyTemActivity;
import com.dornenex.juyixia.service.SyncContactService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Surveys (D1-D9, C12): Ann asks, Bob (in Ann's address book) answers. */
public class SurveyTest extends AppTestBase {

    /**
     * Counter behind the generated phone numbers. It is static, so it keeps counting across tests
     * and each start call takes the next two values; on the first call Bob gets 13900000001 and
     * Ann 13900000002.
     */
    private static int phones = 0;
    /**
     * Set by start; survey, vote and the tests post for users through these fields.
     */
    private User ann, bob;

    /** Registers Bob and Ann, puts Bob in Ann's address book and opens the main screen as Ann. */
    private MainActivity01 start() throws Exception {
        bob = registerAndLogin(String.format("1390000%04d", ++phones), "Bob");
        ann = registerAndLogin(String.format("1390000%04d", ++phones), "Ann");
        // Ann's address book is stored on the server with Bob's phone under the name Bob.
        post("/rest/gathering/updateLink/v1", new JSONObject().put("user_id", ann.user_id).put("link_list",
                new JSONArray().put(new JSONObject().put("phone", bob.phone).put("link_name", "Bob"))));
        MainActivity01 main = main();
        // The wait ends once the local contact table holds at least one entry; inviteFirstContact
        // later clicks row 0 of that contact list.
        waitFor(() -> new ContactDao(main).getContactList().size() > 0);
        return main;
    }

    /** The main screen as the app's current user, running the contact sync it starts. */
    private static MainActivity01 main() {
        MainActivity01 main = launch(MainActivity01.class);
        Intent sync = shadowOf(main).getNextStartedService();
        // Robolectric records started services without running them, so the sync intent the
        // activity started is taken from the shadow and run by hand with flags 0 and start id 1.
        Robolectric.buildService(SyncContactService.class, sync).create().startCommand(0, 1);
        return main;
    }

    private MainActivity01 as(User user) {
        // Saves user as the current account first, so the fresh main screen opened next loads
        // lists for that user.
        AccountUtils.saveUser(BaseApplication.context(), user);
        return main();
    }

    /** A survey Ann published, inviting Bob (and open to suggestions). */
    private JSONObject survey() throws Exception {
        // Two options in fixed order; vote and the tests pick them by index 0 and 1.
        JSONArray options = new JSONArray().put(new JSONObject().put("option_name", "爬山"))
                .put(new JSONObject().put("option_name", "唱歌"));
        JSONObject question = new JSONObject().put("question_content", "去哪里").put("question_type", 1).put("options", options);
        JSONObject invitee = new JSONObject().put("invite_type", "4").put("user_id", bob.user_id).put("phone", bob.phone).put("name", "Bob");
        // State "1" publishes the survey at once. The returned data object carries the question
        // and option ids that vote and addOption need.
        return post("/rest/survey/addSurvey/v1", new JSONObject().put("user_id", ann.user_id).put("survey_name", "周末去哪")
                .put("is_advice", "1").put("state", "1").put("questions", new JSONArray().put(question))
                .put("inviters", new JSONArray().put(invitee))).getJSONObject("data");
    }

    private void vote(JSONObject survey, int option) throws Exception {
        // Reads the question and option ids from the survey's own reply, so survey must run first;
        // Bob answers the first question with the option at index option.
        JSONObject q = survey.getJSONArray("questions").getJSONObject(0);
        String optionId = q.getJSONArray("options").getJSONObject(option).getString("id");
        post("/rest/survey/complete/v1", new JSONObject().put("user_id", bob.user_id).put("survey_id", survey.getString("id"))
                .put("questions", new JSONArray().put(new JSONObject().put("question_id", q.getString("id"))
                        .put("options", new JSONArray().put(new JSONObject().put("option_id", optionId))))));
    }

    private JSONObject detail(JSONObject survey) throws Exception {
        // Fetches the server's current copy of the survey, which the tests read for vote counts
        // and state.
        return post("/rest/survey/getSurvey/v1", new JSONObject().put("surveyId", survey.getString("id"))).getJSONObject("data");
    }

    /** The survey tab's page (0 mine, 1 invited), once its rows have loaded. */
    private static ListView surveyList(MainActivity01 main, int page) {
        ((TabLayout) main.findViewById(R.id.view_tabs)).getTabAt(2).select();
        // Selecting tab 2 and settling lets the survey fragment attach before it is looked up
        // among the activity's fragments.
        settle();
        // findFirst().get() throws NoSuchElementException if no HomeSurveyFragment01 is attached.
        Fragment tab = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeSurveyFragment01).findFirst().get();
        ((ViewPager) tab.getView().findViewById(R.id.pager)).setCurrentItem(page);
        settle();
        // The child fragment at index page is taken as that page's fragment.
        ListView list = (ListView) tab.getChildFragmentManager().getFragments().get(page).getView().findViewById(R.id.home_listview);
        // Footers count toward the adapter, so the wait needs more items than footers: with one
        // footer, a count of 2 means one survey row has loaded.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getFooterViewsCount());
        return list;
    }

    private static <T extends Activity> T openRow(MainActivity01 main, int page, Class<T> screen) {
        // Clicks position 0, the first survey row, and returns the screen that click started.
        shadowOf(surveyList(main, page)).performItemClick(0);
        return next(main, screen);
    }

    /**
     * Depth-first walk that adds root itself when its id matches, then visits each child in order.
     * Results follow layout order, which editQuestion and inviteeVotes rely on for their indices.
     */
    private static List<View> all(View root, int id, List<View> out) {
        if (root.getId() == id) out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) all(((ViewGroup) root).getChildAt(i), id, out);
        }
        return out;
    }

    private static List<View> all(Activity a, int id) {
        // Starts from the window's decor view, so the whole window is searched.
        return all(a.getWindow().getDecorView(), id, new ArrayList<>());
    }

    /** Fills the first question of the survey screen through the question editor. */
    private static void editQuestion(CreateSurveyActivity create, String content, String... options) {
        click(create, R.id.tv_set_problem);
        EditProblemActivity edit = next(create, EditProblemActivity.class);
        type(edit, R.id.et_input_problem, content);
        // Each option text goes to the i-th option field in layout order, so the editor must
        // already show at least as many fields as options given.
        for (int i = 0; i < options.length; i++) {
            ((TextView) all(edit, R.id.et_input_option).get(i)).setText(options[i]);
        }
        click(edit, R.id.acbar_right_text);
        result(edit, create);
    }

    private static void inviteFirstContact(CreateSurveyActivity create) {
        click(create, R.id.tv_invite);
        ContactInviteActivity invite = next(create, ContactInviteActivity.class);
        // Row 0 is Bob, the only contact start put in the address book; the left action bar text
        // then closes the picker.
        shadowOf((ListView) invite.findViewById(R.id.list_contact)).performItemClick(0);
        click(invite, R.id.acbar_left_text);
        result(invite, create);
    }

    private static void confirm() {
        // performClick returns true only when a click listener ran, so the assertion fails if the
        // positive button has none.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btn_peach_positive).performClick());
    }

    @Test
    public void createAndPublishFromHome() throws Exception {
        MainActivity01 main = start();
        click(main, R.id.mr_pub_survey);
        CreateSurveyActivity create = next(main, CreateSurveyActivity.class);
        type(create, R.id.et_input_theme, "周末去哪");
        editQuestion(create, "去哪里", "爬山", "唱歌");
        inviteFirstContact(create);
        // Publishing must finish the create screen and start the detail. The detail is built from
        // that started intent so that it can be recreated below.
        click(create, R.id.btn_publish);
        waitFor(create::isFinishing);
        ActivityController<SurveyDetialActivity> opened = Robolectric.buildActivity(SurveyDetialActivity.class,
                shadowOf(create).getNextStartedActivity()).setup();
        assertTrue(shows(opened.get(), "周末去哪") && shows(opened.get(), "爬山"));
        // The invitation went out by SMS to Bob's phone.
        assertEquals(bob.phone, shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getDestinationAddress());
        // Turning the phone invites no one a second time.
        shadowOf(SmsManager.getDefault()).clearLastSentMultipartTextMessageParams();
        SurveyDetialActivity detail = opened.recreate().get();
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams());
        // The detail opened on publishing knows its survey, so it can end it.
        click(detail, R.id.btn_end_survey);
        confirm();
        waitFor(detail::isFinishing);
        // Querying Ann's list with state "2" must return the ended survey with state "2".
        assertEquals("2", post("/rest/survey/getSurveyByUser/v1", new JSONObject().put("userId", ann.user_id).put("state", "2"))
                .getJSONArray("dataList").getJSONObject(0).getString("state"));
    }

    @Test
    public void saveAsTemplateThenStartASurveyFromIt() throws Exception {
        MainActivity01 main = start();
        click(main, R.id.mr_pub_survey);
        CreateSurveyActivity create = next(main, CreateSurveyActivity.class);
        type(create, R.id.et_input_theme, "聚餐口味");
        editQuestion(create, "吃什么", "川菜", "粤菜");
        // Saving as a template finishes create and opens the template list.
        click(create, R.id.btn_save_template);
        waitFor(create::isFinishing);
        UseSurveyTemActivity templates = next(create, UseSurveyTemActivity.class);
        ListView rows = (ListView) templates.findViewById(R.id.lv_listview_data);
        waitFor(() -> shows(templates, "聚餐口味"));
        // Scans the visible rows in order until the one titled with this theme; mine ends as its
        // position.
        int mine = 0;
        while (!((TextView) rows.getChildAt(mine).findViewById(R.id.tv_survey_title)).getText().toString().equals("聚餐口味")) mine++;
        shadowOf(rows).performItemClick(mine);
        CreateSurveyActivity fromTemplate = next(templates, CreateSurveyActivity.class);
        // The survey built from the template shows the saved question.
        waitFor(() -> shows(fromTemplate, "吃什么"));
        inviteFirstContact(fromTemplate);
        click(fromTemplate, R.id.btn_publish);
        waitFor(fromTemplate::isFinishing);
        SurveyDetialActivity detail = next(fromTemplate, SurveyDetialActivity.class);
        assertTrue(shows(detail, "聚餐口味") && shows(detail, "粤菜"));
    }

    @Test
    public void officialTemplateFromHomeFillsTheSurvey() throws Exception {
        MainActivity01 main = start();
        click(main, R.id.mr_survey_tem);
        UseSurveyTemActivity templates = next(main, UseSurveyTemActivity.class);
        ListView rows = (ListView) templates.findViewById(R.id.lv_listview_data);
        waitFor(() -> rows.getChildCount() > 0);
        // The first template's title is read before picking it, and the new survey's theme field
        // must come to equal it.
        String name = ((TextView) rows.getChildAt(0).findViewById(R.id.tv_survey_title)).getText().toString();
        shadowOf(rows).performItemClick(0);
        CreateSurveyActivity create = next(templates, CreateSurveyActivity.class);
        waitFor(() -> ((TextView) create.findViewById(R.id.et_input_theme)).getText().toString().equals(name));
    }

    @Test
    public void editADraftFromTheListAndPublishIt() throws Exception {
        MainActivity01 main = start();
        click(main, R.id.mr_pub_survey);
        CreateSurveyActivity create = next(main, CreateSurveyActivity.class);
        type(create, R.id.et_input_theme, "周末去哪");
        editQuestion(create, "去哪里", "爬山", "唱歌");
        inviteFirstContact(create);
        // btn_save stores a draft, which openRow then finds as the first row of page 0 and opens
        // in the editor.
        click(create, R.id.btn_save);
        waitFor(create::isFinishing);
        CreateSurveyActivity edit = openRow(main, 0, CreateSurveyActivity.class);
        waitFor(() -> shows(edit, "去哪里"));
        // The editor restores the single invitee from the draft.
        assertTrue(shows(edit, "已邀请1人"));
        type(edit, R.id.et_input_theme, "周末去哪儿");
        click(edit, R.id.btn_publish);
        waitFor(edit::isFinishing);
        assertTrue(shows(next(edit, SurveyDetialActivity.class), "周末去哪儿"));
        // Exactly one survey in state "1" means publishing turned the draft into the published
        // survey rather than adding another.
        JSONArray mine = post("/rest/survey/getSurveyByUser/v1", new JSONObject().put("userId", ann.user_id).put("state", "-1"))
                .getJSONArray("dataList");
        assertEquals(1, mine.length());
        assertEquals("1", mine.getJSONObject(0).getString("state"));
    }

    @Test
    public void inviteeVotes() throws Exception {
        start();
        JSONObject survey = survey();
        // Page 1 is the invited page, opened as Bob.
        SurveyDetialActivity detail = openRow(as(bob), 1, SurveyDetialActivity.class);
        waitFor(() -> shows(detail, "唱歌"));
        // Index 1 in layout order is the second vote box, for the second option.
        all(detail, R.id.cb_vote).get(1).performClick();
        click(detail, R.id.btn_finish_qus);
        waitFor(() -> shows(detail, "已投票"));
        // One vote out of one shows as 100%; on the server the first option keeps 0 and the second
        // has 1.
        assertTrue(shows(detail, "100%"));
        JSONArray options = detail(survey).getJSONArray("questions").getJSONObject(0).getJSONArray("options");
        assertEquals(0, options.getJSONObject(0).getInt("count"));
        assertEquals(1, options.getJSONObject(1).getInt("count"));
    }

    @Test
    public void inviteeSuggestsAnOption() throws Exception {
        start();
        survey();
        SurveyDetialActivity detail = openRow(as(bob), 1, SurveyDetialActivity.class);
        waitFor(() -> shows(detail, "唱歌"));
        click(detail, R.id.btn_make_advice);
        settle();
        // The suggestion dialog is found by its fragment tag; its done view submits the typed
        // text, which must then appear as an option.
        DialogFragment dialog = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("addSuggestionFragment");
        ((TextView) dialog.getDialog().findViewById(R.id.et_verify_info)).setText("露营");
        dialog.getDialog().findViewById(R.id.txt_done).performClick();
        waitFor(() -> shows(detail, "露营"));
    }

    @Test
    public void ownerSeesCountsAndEndsTheSurvey() throws Exception {
        start();
        JSONObject survey = survey();
        vote(survey, 0);
        // No account switch happens here, so the screen opens as the user start left current, and
        // page 0 is that user's own list.
        SurveyDetialActivity detail = openRow(main(), 0, SurveyDetialActivity.class);
        // With one vote from the one invitee, the answered count begins with 1/ and the option
        // shows 100%.
        waitFor(() -> shows(detail, "1/"));
        assertTrue(shows(detail, "100%"));
        click(detail, R.id.btn_end_survey);
        confirm();
        waitFor(detail::isFinishing);
        assertEquals("2", detail(survey).getString("state"));
    }

    @Test
    public void ownerSeesWhoAnsweredByChannel() throws Exception {
        start();
        vote(survey(), 0);
        SurveyDetialActivity detail = openRow(main(), 0, SurveyDetialActivity.class);
        waitFor(() -> shows(detail, "Bob"));
        // Bob has no avatar: a row that showed someone else's gets the default head.
        RecyclerView users = (RecyclerView) detail.findViewById(R.id.rl_choose_take_in_user);
        RecyclerView.ViewHolder row = users.findViewHolderForAdapterPosition(0);
        ImageView avatar = (ImageView) row.itemView.findViewById(R.id.iv_take_in_user_img);
        Drawable other = new ColorDrawable(Color.RED);
        avatar.setImageDrawable(other);
        users.getAdapter().bindViewHolder(row, 0);
        assertNotSame(other, avatar.getDrawable());
        click(detail, R.id.tv_show_more);
        HasInviteShowActivity who = next(detail, HasInviteShowActivity.class);
        ((BGARefreshLayout) who.findViewById(R.id.home_rfl)).beginRefreshing();
        waitFor(() -> shows(who, "通过app参加(1)"));
        click(who, R.id.rl_app_apply);
        PassStateSurveyActivity app = next(who, PassStateSurveyActivity.class);
        assertTrue(shows(app, "通过app参加的共1位") && shows(app, "Bob"));
    }

    @Test
    public void shareASurvey() throws Exception {
        start();
        survey();
        SurveyDetialActivity detail = openRow(main(), 0, SurveyDetialActivity.class);
        waitFor(() -> shows(detail, "去哪里"));
        click(detail, R.id.btn_share);
        // Picks the first item of the share dialog; success is reported by a toast.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void startAPartyFromTheResults() throws Exception {
        start();
        vote(survey(), 0);
        SurveyDetialActivity detail = openRow(main(), 0, SurveyDetialActivity.class);
        waitFor(() -> shows(detail, "Bob"));
        // Starting a party from the results must carry Bob over as the one invitee.
        click(detail, R.id.btn_launch_party);
        LaunchedAParty party = next(detail, LaunchedAParty.class);
        waitFor(() -> shows(party, "Bob"));
        assertTrue(shows(party, "已邀请1人"));
    }

    @Test
    public void publishADraftInvitingANumberOutsideTheAddressBook() throws Exception {
        start();
        // Saved on another phone, the draft invites a number this phone's address book lacks.
        JSONArray options = new JSONArray().put(new JSONObject().put("option_name", "爬山")).put(new JSONObject().put("option_name", "唱歌"));
        // The draft invites by phone with invite_type "1" and no user id, unlike the "4" entries
        // that name a user.
        post("/rest/survey/addSurvey/v1", new JSONObject().put("user_id", ann.user_id).put("survey_name", "周末去哪").put("state", "0")
                .put("questions", new JSONArray().put(new JSONObject().put("question_content", "去哪里").put("question_type", 1).put("options", options)))
                .put("inviters", new JSONArray().put(new JSONObject().put("invite_type", "1").put("phone", "13912340000").put("name", "Carl"))));
        CreateSurveyActivity edit = openRow(main(), 0, CreateSurveyActivity.class);
        waitFor(() -> shows(edit, "去哪里"));
        // Publishing must still finish the editor and open the detail.
        click(edit, R.id.btn_publish);
        waitFor(edit::isFinishing);
        assertTrue(shows(next(edit, SurveyDetialActivity.class), "周末去哪"));
    }

    @Test
    public void inviteeSeesSuggestionsPastTenOptions() throws Exception {
        start();
        JSONObject survey = survey();
        String question = survey.getJSONArray("questions").getJSONObject(0).getString("id");
        // i runs from 3 to 11, adding nine options to the two created, eleven in all; the last one
        // added must be shown.
        for (int i = 3; i <= 11; i++) {
            post("/rest/survey/addOption/v1", new JSONObject().put("user_id", bob.user_id).put("question_id", question).put("option_name", "选项" + i));
        }
        SurveyDetialActivity detail = openRow(as(bob), 1, SurveyDetialActivity.class);
        waitFor(() -> shows(detail, "选项11"));
    }

    @Test
    public void refreshingMySurveysListsEachOnce() throws Exception {
        start();
        survey();
        survey();
        MainActivity01 main = main();
        ListView list = surveyList(main, 0);
        // A one-element array lets the anonymous observer set a flag that the lambda below reads,
        // since both may only capture effectively final variables.
        boolean[] rebound = {false};
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                rebound[0] = true;
            }
        });
        ((BGARefreshLayout) ((View) list.getParent()).findViewById(R.id.home_rfl)).beginRefreshing();
        // Waits for the adapter's change notice after the manual refresh.
        waitFor(() -> rebound[0]);
        settle();
        // With footers subtracted, the two surveys must appear once each after the refresh, not
        // duplicated.
        assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());
    }
}
