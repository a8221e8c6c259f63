/*
 * Robolectric tests that drive the app's chat screens end to end, against the server that the base
 * class's post and registerAndLogin reach. Each test registers users and makes them friends
 * through two server calls. It then logs in through the real login screen and walks the main
 * screen's tabs, the address book and the chat screens. It checks shown text, the chat manager
 * singleton and the notifications posted. The chat manager is shared across logins, so a sender
 * always logs out before the receiver logs in and collects the messages waiting for him. The
 * fields ann and bob are filled by friends, or directly, before any helper that reads them runs.
 */
package com.dornenex.juyixia.one.ui.main.hometab;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dornenex.juyixia.AppTestBase;
import com.dornenex.juyixia.R;
import com.dornenex.juyixia.account.AccountUtils;
import com.dornenex.juyixia.model.Contacts;
import com.dornenex.juyixia.model.Party;
import com.dornenex.juyixia.model.Survey;
import com.dornenex.juyixia.model.User;
import com.dornenex.juyixia.one.ui.chat.ChatActivity;
import com.dornenex.juyixia.one.ui.chat.ChatLoginUtil;
import com.dornenex.juyixia.one.ui.chat.JuyixiaHXSDKHelper;
import com.dornenex.juyixia.one.ui.chat.SearchChatHosActivity;
import com.dornenex.juyixia.one.ui.contact.ContactActivity01;
import com.dornenex.juyixia.one.ui.login.LoginAndRegisterActivity;
import com.dornenex.juyixia.one.ui.main.MainActivity01;
import com.dornenex.juyixia.one.ui.message.ChatMoreSetting;
import com.dornenex.juyixia.one.ui.message.ReportUserActivity;
import com.dornenex.juyixia.one.ui.mine.MessageTipSettingActivity;
import com.dornenex.juyixia.one.ui.mine.UserShowCenter;
import com.dornenex.juyixia.one.ui.party.PartyDetailActivity02;
import com.dornenex.juyixia.one.ui.survey.SurveyDetialActivity;
import com.dornenex.juyixia.service.SyncContactService;
import com.dornenex.juyixia.utils.Coder;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatTest extends AppTestBase {

    /**
     * Set by friends or by a test body; annSends, chatFromAddressBook and invite read them, so
     * they must be set before those are called.
     */
    private User ann;
    private User bob;

    /** The app's chat helper starts with this test's application, as at the app's start (singletons outlive one test's application). */
    @Before
    public void chatSdk() {
        ChatLoginUtil.hxSDKHelper = new JuyixiaHXSDKHelper();
        // onInit needs the freshly assigned helper, so the assignment has to come first; every
        // login in the test then goes through this instance.
        ChatLoginUtil.hxSDKHelper.onInit(RuntimeEnvironment.getApplication());
    }

    private void friends(String annPhone, String bobPhone) throws Exception {
        ann = registerAndLogin(annPhone, "Ann");
        bob = registerAndLogin(bobPhone, "Bob");
        // Bob's friend-verification setting is changed to "0" before Ann's request is sent, so the
        // request is made under that setting; the tests then expect Bob in Ann's address book with
        // no acceptance step.
        post("/rest/privacySetting/updatePrivacySetting/v1", new JSONObject().put("user_id", bob.user_id).put("add_friends_verification", "0"));
        post("/rest/friend/addFriendValidate/v1", new JSONObject().put("user_id", ann.user_id).put("friend_id", bob.user_id));
    }

    private static String chatName(User user) throws Exception {
        // The chat account name is held DES-encrypted in the user's emuser. Decrypting it with the
        // app's key gives the name that the chat manager reports as current user and uses as
        // conversation and blacklist key.
        return Coder.decryptDES(user.emuser.em_name, Coder.DES_KEY);
    }

    /** Logs in on the login screen; the main screen opens and the system runs the contact sync it starts. */
    private static ActivityController<MainActivity01> login(User user) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginAndRegisterActivity.class)
                .putExtra(LoginAndRegisterActivity.LAU_KEY, LoginAndRegisterActivity.LAU_TYPE_LOGIN);
        // setup() runs create, start and resume, so the input fields exist before typing.
        LoginAndRegisterActivity login = Robolectric.buildActivity(LoginAndRegisterActivity.class, intent).setup().get();
        type(login, R.id.et_login_phone, user.phone);
        // Login relies on registered test users having this password; MineTest's serverUser calls
        // use the same one.
        type(login, R.id.et_pass_word, "secret1");
        click(login, R.id.btn_loginAndReg);
        // Login completes asynchronously; the screen finishes only once it succeeds, so the
        // started intent is read after that.
        waitFor(login::isFinishing);
        // getNextStartedActivity removes the recorded intent; checking its class fails at once if
        // login went anywhere but the main screen.
        Intent started = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity01.class.getName(), started.getComponent().getClassName());
        // Robolectric only records started activities, so the main screen is built from that
        // intent to keep its extras.
        ActivityController<MainActivity01> main = Robolectric.buildActivity(MainActivity01.class, started).setup();
        // The sync service the main screen started is likewise only recorded; it is built and run
        // by hand (flags 0, start id 1) so the address book is filled before settle returns.
        Robolectric.buildService(SyncContactService.class, shadowOf(main.get()).getNextStartedService()).create().startCommand(0, 1);
        settle();
        return main;
    }

    private static void logout(ActivityController<MainActivity01> main) {
        AccountUtils.logout();
        // The account is cleared first, then the main screen runs its full pause, stop and destroy
        // teardown; settle drains queued work so the next login starts from a settled state.
        main.pause().stop().destroy();
        settle();
    }

    /**
     * Selects the tab at index 3 and finds its fragment by type among those attached, since tab
     * position alone does not give the fragment; with none attached the AssertionError fails the
     * test with a plain message.
     */
    private static View messageTab(MainActivity01 main) {
        ((TabLayout) main.findViewById(R.id.view_tabs)).getTabAt(3).select();
        settle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeMessageFragment) return f.getView();
        }
        throw new AssertionError("no message tab");
    }

    private static ListView laidOut(ListView list) {
        // measure(0, 0) passes UNSPECIFIED specs; layout then gives a fixed 320×480 box so the
        // list creates child views, without which getChildAt returns null.
        list.measure(0, 0);
        list.layout(0, 0, 320, 480);
        return list;
    }

    /** Message tab, its address book, the friend's row: the chat opens. */
    private static ChatActivity chatFromAddressBook(MainActivity01 main, User friend) {
        messageTab(main).findViewById(R.id.acbar_right_text).performClick();
        // next takes the activity the click started, so the address book screen must be the most
        // recent start.
        ContactActivity01 contacts = next(main, ContactActivity01.class);
        settle();
        ListView list = (ListView) contacts.findViewById(R.id.list_contact);
        // Rows that are not Contacts are skipped; every Contacts row with the friend's phone is
        // clicked, and next then takes the chat that was started.
        for (int i = 0; i < list.getCount(); i++) {
            Object row = list.getItemAtPosition(i);
            if (row instanceof Contacts && friend.phone.equals(((Contacts) row).phone)) list.performItemClick(null, i, 0);
        }
        return next(contacts, ChatActivity.class);
    }

    private static void send(ChatActivity chat, String text) {
        // type and click act on the chat's own input and send button; settle lets the send finish
        // before the caller checks the screen.
        type(chat, R.id.et_chat_input, text);
        click(chat, R.id.btn_chat_send);
        settle();
    }

    /** Ann opens the chat with Bob from her address book, sends the texts and logs out. */
    private void annSends(String... texts) throws Exception {
        // Ann logs out at the end, so Bob's later login finds these messages waiting rather than
        // sharing her session.
        ActivityController<MainActivity01> main = login(ann);
        ChatActivity chat = chatFromAddressBook(main.get(), bob);
        for (String text : texts) send(chat, text);
        logout(main);
    }

    @Test
    public void appLoginLogsIntoChatWithTheDecryptedName() throws Exception {
        ann = registerAndLogin("13800000001", "Ann");
        MainActivity01 main = login(ann).get();
        // After the app login, the chat manager's current user must be the decrypted name, not the
        // stored ciphertext.
        assertEquals(chatName(ann), EMChatManager.getInstance().getCurrentUser());
        messageTab(main);
        assertTrue(shows(main, "通讯录"));
    }

    @Test
    public void messageSentFromTheAddressBookShowsInTheChatAndTheConversationList() throws Exception {
        friends("13800000011", "13800000012");
        ActivityController<MainActivity01> main = login(ann);
        ChatActivity chat = chatFromAddressBook(main.get(), bob);
        assertTrue(shows(chat, "Bob"));
        send(chat, "hello bob");
        assertTrue(shows(chat, "hello bob"));
        chat.finish();
        // Pausing and resuming the main screen makes it reload its conversation list after the
        // chat has closed.
        main.pause().resume();
        ListView rows = messageTab(main.get()).findViewById(R.id.lv_message);
        // Two rows hold one conversation. Row 0 opens nothing, so it is not the conversation; the
        // later tests use index 1 for it.
        assertEquals(2, rows.getCount());
        assertTrue(shows(main.get(), "hello bob"));
        rows.performItemClick(null, 0, 0);
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }

    @Test
    public void friendSeesTheUnreadConversationReadsItAndDeletesIt() throws Exception {
        friends("13800000021", "13800000022");
        annSends("hi bob", "are you there");
        ActivityController<MainActivity01> main = login(bob);
        ListView rows = laidOut((ListView) messageTab(main.get()).findViewById(R.id.lv_message));
        assertTrue(shows(main.get(), "Ann") && shows(main.get(), "are you there"));
        // Two messages were sent, so the badge on the conversation row (child 1 after layout)
        // reads "2".
        assertEquals("2", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_conversation_unread)).getText().toString());

        rows.performItemClick(null, 1, 0);
        ChatActivity chat = next(main.get(), ChatActivity.class);
        assertTrue(shows(chat, "hi bob") && shows(chat, "are you there"));
        // The resume after reading the chat refreshes counts; the manager's unread total then has
        // to be 0.
        main.pause().resume();
        assertEquals(0, EMChatManager.getInstance().getUnreadMsgsCount());

        // The list is laid out again before the long-press, so the child view exists for the
        // context menu.
        laidOut(rows).showContextMenuForChild(rows.getChildAt(1));
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Menu item 0 deletes the conversation; afterwards only the non-conversation row remains
        // (count 1) and the manager holds no conversations.
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        settle();
        assertEquals(1, rows.getCount());
        assertTrue(EMChatManager.getInstance().getAllConversations().isEmpty());
    }

    @Test
    public void notificationOfAMessageOpensTheChatAndTheFriendsPage() throws Exception {
        friends("13800000031", "13800000032");
        annSends("party tonight?");
        login(bob);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Bob's login delivers Ann's message; the first notification posted must carry the text in
        // its ticker, since message details are shown by default.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertTrue(notification.tickerText.toString().contains("party tonight?"));
        // The pending intent's saved intent is what a tap would start; building ChatActivity from
        // it checks that the tap lands in the right chat.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, tap).setup().get();
        assertTrue(shows(chat, "party tonight?"));

        // The only message sits at child 0; tapping the sender's head opens her user page.
        laidOut((ListView) chat.findViewById(R.id.lv_chat_messages)).getChildAt(0).findViewById(R.id.iv_userhead).performClick();
        UserShowCenter page = next(chat, UserShowCenter.class);
        assertTrue(shows(page, "Ann"));
        click(page, R.id.btn_send_message);
        // The page's send-message button opens a chat whose userId extra is Ann's decrypted chat
        // name.
        assertEquals(chatName(ann), next(page, ChatActivity.class).getIntent().getStringExtra("userId"));
    }

    /** 我的 → 消息提醒: flips these toggles. */
    private static void flipTips(MainActivity01 main, int... toggles) {
        ((TabLayout) main.findViewById(R.id.view_tabs)).getTabAt(4).select();
        settle();
        click(main, R.id.rl_message_tip);
        MessageTipSettingActivity tips = next(main, MessageTipSettingActivity.class);
        // Each click flips a toggle from its current state, so passing an id again in a later call
        // turns it back.
        for (int toggle : toggles) click(tips, toggle);
    }

    /** Bob logs in to the messages waiting for him; the notification they posted, or null. */
    private ActivityController<MainActivity01> bobLogsIn(Notification[] posted) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Clearing first means only notifications from this login are seen; posted acts as an
        // out-parameter holding the first one, or null.
        manager.cancelAll();
        ActivityController<MainActivity01> main = login(bob);
        List<Notification> all = shadowOf(manager).getAllNotifications();
        posted[0] = all.isEmpty() ? null : all.get(0);
        return main;
    }

    @Test
    public void notificationsFollowTheMessageTipSettings() throws Exception {
        friends("13800000061", "13800000062");
        Notification[] posted = new Notification[1];
        ActivityController<MainActivity01> main = login(bob);
        // Hide details and sound: the ticker must lack the text, and with shake still on the
        // defaults are vibrate only (DEFAULT_VIBRATE, value 2).
        flipTips(main.get(), R.id.btn_show_detial_no, R.id.btn_voice);
        logout(main);
        annSends("secret plan");
        main = bobLogsIn(posted);
        assertFalse(posted[0].tickerText.toString().contains("secret plan"));
        assertEquals(Notification.DEFAULT_VIBRATE, posted[0].defaults);

        // Turns details and sound back on, shake off, and flips the party tip; the message ticker
        // then shows the text and the defaults are sound only (DEFAULT_SOUND, value 1).
        flipTips(main.get(), R.id.btn_show_detial_no, R.id.btn_voice, R.id.btn_shake, R.id.btn_accept_defalut_party_tip);
        logout(main);
        main = login(ann);
        send(chatFromAddressBook(main.get(), bob), "see you at noon");
        // The party invitation also goes to Bob while he is logged out, so his next login receives
        // both.
        invite(main.get(), "Picnic");
        logout(main);
        main = bobLogsIn(posted);
        assertTrue(posted[0].tickerText.toString().contains("see you at noon"));
        assertEquals(Notification.DEFAULT_SOUND, posted[0].defaults);

        // Turning off the private-message toggle must stop the notification altogether, so nothing
        // is posted.
        flipTips(main.get(), R.id.btn_accept_p_letter);
        logout(main);
        annSends("anyone there?");
        bobLogsIn(posted);
        assertNull(posted[0]);
    }

    @Test
    public void chatSettingsSearchClearAndBlacklist() throws Exception {
        friends("13800000041", "13800000042");
        ChatActivity chat = chatFromAddressBook(login(ann).get(), bob);
        send(chat, "lunch at noon");
        send(chat, "see you");

        ChatMoreSetting setting = settings(chat);
        // The search button returns through the settings screen's result, which result() hands
        // back to the chat before it starts the search screen.
        click(setting, R.id.btn_search_chat_history);
        result(setting, chat);
        SearchChatHosActivity search = next(chat, SearchChatHosActivity.class);
        type(search, R.id.searchkey, "noon");
        ListView found = (ListView) search.findViewById(R.id.searchContentList);
        // Only "lunch at noon" of the two sent messages contains "noon", so one row is found.
        assertEquals(1, found.getCount());
        found.performItemClick(null, 0, 0);
        result(search, chat);

        setting = settings(chat);
        click(setting, R.id.btn_clear_chat_history);
        // Clearing needs the confirm dialog's positive button; the back press then passes the
        // outcome to the chat through result.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_peach_positive).performClick();
        setting.onBackPressed();
        result(setting, chat);
        assertFalse(shows(chat, "lunch at noon"));
        // The clear empties the stored conversation too, not just the chat screen; a search on the
        // empty history must still open.
        assertEquals(0, EMChatManager.getInstance().getConversation(chatName(bob)).getAllMsgCount());
        setting = settings(chat);
        click(setting, R.id.btn_search_chat_history);
        result(setting, chat);
        next(chat, SearchChatHosActivity.class);

        setting = settings(chat);
        click(setting, R.id.btn_add_to_black_list);
        String bobName = chatName(bob);
        // Blacklisting completes asynchronously, so the test polls the contact manager until Bob's
        // chat name appears.
        waitFor(() -> EMContactManager.getInstance().getBlackListUsernames().contains(bobName));
        click(setting, R.id.btn_user_report);
        // The report screen gets Bob's contact as a serializable extra, with his nick name intact.
        assertEquals("Bob", ((Contacts) next(setting, ReportUserActivity.class)
                .getIntent().getSerializableExtra("data")).nick_name);
    }

    private static ChatMoreSetting settings(ChatActivity chat) {
        // The chat's action-bar right button opens its more-settings screen.
        click(chat, R.id.acbar_right_text);
        return next(chat, ChatMoreSetting.class);
    }


    /** Ann's party with Bob invited; as the create screen does after publishing, the detail screen opens and invites the friends by chat. */
    private void invite(MainActivity01 main, String theme) throws Exception {
        // Times are in seconds: the party starts a day ahead (86400 s) and ends at 90000 s, one
        // hour later. Bob is invited by phone.
        JSONObject reply = post("/rest/gathering/saveParty/v1", new JSONObject().put("user_id", ann.user_id)
                .put("party_theme", theme).put("action_type", "2").put("c_time", String.valueOf(System.currentTimeMillis() / 1000 + 86400))
                .put("e_time", String.valueOf(System.currentTimeMillis() / 1000 + 90000))
                .put("participate", new JSONArray().put(new JSONObject().put("phone", bob.phone))));
        // The extras match those the create screen passes, so the detail screen sends the chat
        // invitations just as it does after a real publish.
        Intent published = new Intent(main, PartyDetailActivity02.class).putExtra("From", 5)
                .putExtra("data", Party.parsePartyDetial(reply));
        Robolectric.buildActivity(PartyDetailActivity02.class, published).setup();
    }

    @Test
    public void partyAndSurveyInvitationsSentAsChatMessagesOpenTheirDetailForTheFriend() throws Exception {
        friends("13800000051", "13800000052");
        ActivityController<MainActivity01> main = login(ann);
        invite(main.get(), "Picnic");
        // Ann's survey invites Bob by phone; the detail screen is opened the same way, so it too
        // sends a chat invitation.
        JSONObject reply = post("/rest/survey/addSurvey/v1", new JSONObject().put("user_id", ann.user_id).put("survey_name", "Lunch poll")
                .put("state", "1").put("inviters", new JSONArray().put(new JSONObject().put("phone", bob.phone))));
        Intent published = new Intent(main.get(), SurveyDetialActivity.class).putExtra("From", 5).putExtra("data", Survey.parseSurvey(reply));
        Robolectric.buildActivity(SurveyDetialActivity.class, published).setup();
        settle();
        logout(main);

        // Bob's conversation with Ann is at row 1, after the fixed first row.
        main = login(bob);
        ((ListView) messageTab(main.get()).findViewById(R.id.lv_message)).performItemClick(null, 1, 0);
        ChatActivity chat = next(main.get(), ChatActivity.class);
        assertTrue(shows(chat, "Picnic"));
        ((ListView) chat.findViewById(R.id.lv_chat_messages)).performItemClick(null, 0, 0);
        PartyDetailActivity02 party = next(chat, PartyDetailActivity02.class);
        assertEquals(PartyDetailActivity02.FROM_APP_MESSAGE, party.getIntent().getIntExtra("From", 0));
        // The default passed here is true, so false proves the chat explicitly opened the party as
        // a non-owner.
        assertFalse(party.getIntent().getBooleanExtra(PartyDetailActivity02.EXT_IS_OWNER, true));
        waitFor(() -> shows(party, "Picnic"));
        ((ListView) chat.findViewById(R.id.lv_chat_messages)).performItemClick(null, 1, 0);
        SurveyDetialActivity survey = next(chat, SurveyDetialActivity.class);
        assertEquals(SurveyDetialActivity.FROM_APP_MESSAGE, survey.getIntent().getIntExtra("From", 0));
        assertFalse(survey.getIntent().getBooleanExtra(SurveyDetialActivity.EXT_IS_OWNER, true));
        // The detail screens load their data asynchronously; polling waits for the survey title to
        // appear.
        waitFor(() -> shows(survey, "Lunch poll"));
    }
}
