/*
 * Drives the app's address book, friend and group screens end to end under Robolectric, against a
 * server reached through the base class's post helper. Each test makes fresh users with user(),
 * which takes distinct phone numbers from the shared counter phones. It then starts the main
 * screen with startAs(), which clears the local contact table, fills a fake phone contacts
 * provider and runs the contact sync service to the end before any screen reads contacts. The
 * helpers addressBook(), findUser() and createGroup() then click through screens in order, each
 * getting the started screen with next() so the following step acts on it. Assertions check both
 * what the screens show and what the server returns from its endpoints.
 */
package com.dornenex.juyixia.one.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcel;
import android.provider.ContactsContract;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.android.providers.contacts.PhoneContacts;
import com.dornenex.juyixia.AppTestBase;
import com.dornenex.juyixia.BaseApplication;
import com.dornenex.juyixia.R;
import com.dornenex.juyixia.account.AccountUtils;
import com.dornenex.juyixia.database.DBHelper;
import com.dornenex.juyixia.database.modeldao.ContactDao;
import com.dornenex.juyixia.model.Contacts;
import com.dornenex.juyixia.model.NesFriend;
import com.dornenex.juyixia.model.User;
import com.dornenex.juyixia.one.ui.chat.ChatActivity;
import com.dornenex.juyixia.one.ui.contact.ContactActivity01;
import com.dornenex.juyixia.one.ui.contact.ContactInviteActivity;
import com.dornenex.juyixia.one.ui.contact.FriendGroupActivity;
import com.dornenex.juyixia.one.ui.contact.GroupDetialActivity;
import com.dornenex.juyixia.one.ui.contact.HasInviteActivity;
import com.dornenex.juyixia.one.ui.contact.SearchAppNameUserActivity;
import com.dornenex.juyixia.one.ui.contact.SearchContactActivity;
import com.dornenex.juyixia.one.ui.contact.adapter.ContactAddAdapter;
import com.dornenex.juyixia.one.ui.main.hometab.HomeMessageFragment;
import com.dornenex.juyixia.one.ui.main.hometab.HomeMyInfoFragment;
import com.dornenex.juyixia.one.ui.message.AddFriendUserActivity;
import com.dornenex.juyixia.one.ui.message.NewsFriendActivity;
import com.dornenex.juyixia.one.ui.message.ReportUserActivity;
import com.dornenex.juyixia.one.ui.mine.AddFriendVerifyFragment;
import com.dornenex.juyixia.one.ui.mine.UserShowCenter;
import com.dornenex.juyixia.one.ui.survey.CreateSurveyActivity;
import com.dornenex.juyixia.service.SyncContactService;
import com.dornenex.juyixia.utils.Coder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Address book, friends and groups, from the message tab's "通讯录", with several users on the server. */
public class ContactsTest extends AppTestBase {

    /**
     * Static, so it counts users across the whole test class. user() bumps it before use, so the
     * first user gets phone 13700000001 and account name ann1. Past 9999 the format yields five
     * digits and the phone grows a digit.
     */
    private static int phones;

    /** A user on the server with an account name. */
    private static User user(String nick) throws Exception {
        User u = registerAndLogin("1370000" + String.format("%04d", ++phones), nick);
        // The account name is set here to the same value sent below, so later searches by
        // who.username use what the server stores.
        u.username = nick.toLowerCase() + phones;
        post("/rest/userManager/updateUser/v1", new JSONObject().put("user_id", u.user_id).put("token", u.token)
                .put("username", u.username));
        return u;
    }

    /**
     * Sends a friend request with a verification text. findFriendValidate later lists it for the
     * receiver, with this text as its content.
     */
    private static void request(User from, User to, String text) throws Exception {
        post("/rest/friend/addFriendValidate/v1", new JSONObject().put("user_id", from.user_id)
                .put("friend_id", to.user_id).put("content", text));
    }

    private static void befriend(User a, User b) throws Exception {
        request(a, b, "hi");
        // Accepts the first pending validation b holds. The precondition is that a's request is
        // b's first one; otherwise an earlier requester becomes the friend instead.
        JSONArray got = post("/rest/friend/findFriendValidate/v1", new JSONObject().put("user_id", b.user_id)).getJSONArray("dataList");
        post("/rest/friend/friendValidate/v1", new JSONObject().put("id", got.getJSONObject(0).getString("id")));
    }

    /** The app started as this user on a phone holding these (name, number) contacts; the main screen syncs them. */
    private MainActivity01 startAs(User user, String... book) {
        // Empties the app's synced contact table, so contacts matched for an earlier user in the
        // same test do not show for this one. Several tests call startAs twice.
        DBHelper.getInstance(BaseApplication.context()).getWritableDatabase().delete(ContactDao.TABLE_NAME, null, null);
        // A fresh fake provider is registered under the system contacts authority on each start,
        // replacing the previous phone's entries.
        phoneBook = Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        // book alternates name and number, so its length must be even. With an odd count, book[i +
        // 1] is out of range on the last name and throws.
        for (int i = 0; i < book.length; i += 2) phoneBook.add(book[i], book[i + 1]);
        AccountUtils.saveUser(BaseApplication.context(), user);
        MainActivity01 main = launch(MainActivity01.class);
        // Robolectric only records a started service and does not run it. The test therefore
        // builds the service from the intent the main screen sent and drives create and
        // startCommand itself.
        ServiceController<SyncContactService> sync = Robolectric.buildService(SyncContactService.class,
                shadowOf(main).getNextStartedService());
        sync.create().startCommand(0, 1);
        // Waits until the service stops itself, taken as the end of the sync. Without this, the
        // address book could open before phone numbers are matched with server users.
        waitFor(() -> shadowOf(sync.get()).isStoppedBySelf());
        return main;
    }

    /** The view of the fragment on this tab of the main screen. */
    private static View tab(MainActivity01 main, int index, Class<? extends Fragment> type) {
        ((TabLayout) main.findViewById(R.id.view_tabs)).getTabAt(index).select();
        settle();
        // Picks the attached fragment by class, not by visibility. The manager can hold other
        // tabs' fragments, and the first match is returned.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        // Reached when no fragment of that class is attached; the class name becomes the failure
        // message.
        throw new AssertionError(type.getSimpleName());
    }

    /** The message tab's title button "通讯录". */
    private static ContactActivity01 addressBook(MainActivity01 main) {
        // Index 3 is the message tab. performClick returns true only when a click listener ran, so
        // the assert also fails on a button that does nothing.
        assertTrue(tab(main, 3, HomeMessageFragment.class).findViewById(R.id.acbar_right_text).performClick());
        ContactActivity01 book = next(main, ContactActivity01.class);
        settle();
        return book;
    }

    private static ListView list(Activity a, int id) {
        return (ListView) a.findViewById(id);
    }

    /** The list row showing this text. */
    private static View row(ListView list, String text) {
        // Only rows currently laid out are children of the list, so a contact scrolled off screen
        // is reported as missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (holds(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * Depth-first search for a TextView whose whole text equals the given text. "Bob" does not
     * match a row showing "Bob Lee".
     */
    private static boolean holds(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (holds(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /**
     * A row without a view of this id throws a NullPointerException rather than returning false.
     */
    private static boolean visible(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Writes the screen's extras into a parcel, as the system does when it starts the screen. */
    private static void parcel(Activity screen) {
        // Writing throws if any extra cannot go into a parcel. That is the check: extras that
        // would fail when the system starts the screen fail the test here.
        Parcel.obtain().writeBundle(screen.getIntent().getExtras());
    }

    private static void popupClick(int id) {
        // Taps an item in the popup window shown most recently, which is how the "+" menus here
        // open their entries.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(id).performClick());
    }

    private static void toast(String text) {
        // Passes once the latest toast has exactly this text. A toast with the same text from an
        // earlier step would also satisfy it.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** "+" → 添加好友 → search by account name → the found user's page. */
    private static UserShowCenter findUser(ContactActivity01 book, User who) {
        click(book, R.id.acbar_right_btn);
        popupClick(R.id.ll_add_friend);
        AddFriendUserActivity add = next(book, AddFriendUserActivity.class);
        click(add, R.id.rl_search);
        SearchAppNameUserActivity search = next(add, SearchAppNameUserActivity.class);
        // Clicking searchBack_Btn after typing runs the search in this flow. The wait then lets
        // the server's answer fill the list with the user's nickname.
        type(search, R.id.searchkey, who.username);
        click(search, R.id.searchBack_Btn);
        waitFor(() -> shows(search, who.nickname));
        // Taps position 0 with no view. This relies on the unique account name giving the wanted
        // user as the first result.
        list(search, R.id.searchContentList).performItemClick(null, 0, 0);
        return next(search, UserShowCenter.class);
    }

    /** "+" → 创建分组: names the group and ticks the contacts at these rows. */
    private static void createGroup(ContactActivity01 book, String name, int... rows) {
        click(book, R.id.acbar_right_btn);
        popupClick(R.id.ll_create_group);
        FriendGroupActivity create = next(book, FriendGroupActivity.class);
        type(create, R.id.et_input_group, name);
        // rows are positions in the create screen's contact list. With Bob, Carl and Dan on the
        // phone, rows 0 and 1 tick Bob and Carl.
        for (int r : rows) list(create, R.id.list_contact).performItemClick(null, r, 0);
        click(create, R.id.acbar_right_text);
        waitFor(create::isFinishing);
        // The address book lists the new group by name. The group tests then open it by tapping
        // position 0.
        waitFor(() -> shows(book, name));
    }

    /** Gives the user a picture 7 pixels wide as avatar. */
    private static void avatar(User u) throws Exception {
        File picture = File.createTempFile("head", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 7 by 5 bitmap. The width 7 is what avatarShown looks for to tell this picture
            // apart from other drawables.
            Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The avatar is stored as a file URL to the temp file.
        post("/rest/userManager/updateUser/v1", new JSONObject().put("user_id", u.user_id).put("token", u.token)
                .put("head_img", "file://" + picture.getPath()));
    }

    private static boolean avatarShown(ImageView head) {
        return head.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 7;
    }

    private static boolean defaultHead(ImageView head) {
        // True only for a drawable built from the default head resource. The rebinding checks use
        // it to show that a reused view dropped the previous row's avatar.
        return shadowOf(head.getDrawable()).getCreatedFromResId() == R.drawable.ic_default_head;
    }

    private static SectionIndexer index(ListView list) {
        // The list has header views, so its adapter is a HeaderViewListAdapter and the section
        // index sits on the adapter it wraps. A list without headers would fail this cast.
        return (SectionIndexer) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static JSONArray groups(User u) throws Exception {
        // Reads the user's groups straight from the server, so the group tests can count them
        // apart from what the screens show.
        return post("/rest/group/getGroups/v1", new JSONObject().put("user_id", u.user_id)).getJSONArray("dataList");
    }

    @Test
    public void usersWithEachOthersNumbersSeeEachOtherAndNonUsersAreInvitedBySms() throws Exception {
        User ann = user("Ann");
        User bob = user("Bob");
        ContactActivity01 book = addressBook(startAs(ann, "Bob Lee", bob.phone, "Carl", "13911112222"));
        // Bob's number belongs to a server user who is not yet Ann's friend, so his row offers the
        // add-friend button.
        assertTrue(visible(row(list(book, R.id.list_contact), "Bob Lee"), R.id.btn_app_add_friend));
        list(book, R.id.list_contact).performItemClick(null, list(book, R.id.list_contact).getCount() - 1, 0);
        row(list(book, R.id.list_contact), "Carl").findViewById(R.id.tv_invite_phone_user).performClick();
        // The invite opens an SMS compose intent addressed to the number as it is stored on the
        // phone.
        Intent sms = shadowOf(book).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13911112222", sms.getDataString());
        // The same check from Bob's side shows matching works both ways. startAs cleared Ann's
        // synced contacts first.
        book = addressBook(startAs(bob, "Ann", ann.phone));
        assertTrue(visible(row(list(book, R.id.list_contact), "Ann"), R.id.btn_app_add_friend));
    }

    @Test
    public void searchingTheAddressBookScrollsToTheChosenContact() throws Exception {
        // Sixteen contacts: Amy 0 to Amy 14 fill section A, and Zed alone is under Z. Their
        // numbers run from 13910000000 to 13910000015.
        String[] phone = new String[32];
        for (int i = 0; i < 16; i++) {
            phone[2 * i] = i < 15 ? "Amy " + i : "Zed";
            phone[2 * i + 1] = "1391000" + String.format("%04d", i);
        }
        ContactActivity01 book = addressBook(startAs(user("Ann"), phone));
        assertEquals(0, list(book, R.id.list_contact).getFirstVisiblePosition());
        // Section 1 starts at position 15, right after the fifteen A rows, and position 15 maps
        // back to section 1. The list opens at the top with Zed off screen.
        assertEquals(15, index(list(book, R.id.list_contact)).getPositionForSection(1));
        assertEquals(1, index(list(book, R.id.list_contact)).getSectionForPosition(15));
        click(book, R.id.tv_search);
        SearchContactActivity search = next(book, SearchContactActivity.class);
        // A lowercase query finds Zed, so matching ignores case here.
        type(search, R.id.searchkey, "zed");
        assertEquals(1, list(search, R.id.searchContentList).getAdapter().getCount());
        list(search, R.id.searchContentList).performItemClick(null, 0, 0);
        // Hands the search result back to the address book, which scrolls so Zed is laid out.
        result(search, book);
        assertTrue(list(book, R.id.list_contact).getFirstVisiblePosition() > 0);
        // row throws unless Zed is on screen, so this is the actual scroll check.
        row(list(book, R.id.list_contact), "Zed");
    }

    @Test
    public void findingAUserByAccountNameOpensTheirPage() throws Exception {
        User bob = user("Bob");
        // Ann's phone holds no contacts here, so Bob can only be found by account name.
        UserShowCenter page = findUser(addressBook(startAs(user("Ann"))), bob);
        assertTrue(shows(page, bob.username));
        // Bob is not Ann's friend, so his page shows the add button.
        assertTrue(visible(page.findViewById(android.R.id.content), R.id.btn_add_has_friend));
        parcel(page);
    }

    @Test
    public void aFriendRequestFromAFoundUsersPageReachesThem() throws Exception {
        User bob = user("Bob");
        // The page is rebuilt in a controller from the found page's intent, so the test can
        // recreate it below.
        ActivityController<UserShowCenter> shown = Robolectric.buildActivity(UserShowCenter.class,
                findUser(addressBook(startAs(user("Ann"))), bob).getIntent()).setup();
        click(shown.get(), R.id.btn_add_has_friend);
        settle();
        // the system rebuilds the page and its dialog, as on a rotation
        UserShowCenter page = shown.recreate().get();
        // The add-friend dialog is a fragment tagged AddFriendFragment. It comes back with the
        // recreated page and is looked up again there.
        View dialog = page.getSupportFragmentManager().findFragmentByTag("AddFriendFragment").getView();
        ((TextView) dialog.findViewById(R.id.et_verify_info)).setText("I am Ann");
        dialog.findViewById(R.id.txt_done).performClick();
        toast("好友添加提交成功");
        JSONArray got = post("/rest/friend/findFriendValidate/v1", new JSONObject().put("user_id", bob.user_id)).getJSONArray("dataList");
        // Bob's pending request carries the text typed after the rebuild, so the rebuilt dialog
        // still posts.
        assertEquals("I am Ann", got.getJSONObject(0).getString("content"));
    }

    @Test
    public void acceptingARequestMakesBothFriendsAndDeletingOneDropsIt() throws Exception {
        User ann = user("Ann");
        User bob = user("Bob");
        avatar(ann);
        request(ann, bob, "I am Ann");
        // A second request from Cat gives the news list two rows, so one row's view can be bound
        // to the other.
        request(user("Cat"), bob, "I am Cat");
        MainActivity01 main = startAs(bob, "Ann", ann.phone);
        tab(main, 3, HomeMessageFragment.class).findViewById(R.id.rl_new_friend).performClick();
        NewsFriendActivity news = next(main, NewsFriendActivity.class);
        waitFor(() -> shows(news, "I am Cat"));
        ListView rows = list(news, R.id.lv_listview_data);
        ImageView head = row(rows, "Ann").findViewById(R.id.iv_user_head);
        waitFor(() -> avatarShown(head));
        // Binds Cat's position into Ann's row view, as a list does when it reuses views. Cat has
        // no avatar, so the head must switch to the default instead of keeping Ann's picture.
        rows.getAdapter().getView(rows.getPositionForView(row(rows, "Cat")), row(rows, "Ann"), rows);
        assertTrue(defaultHead(head));
        row(list(news, R.id.lv_listview_data), "Cat").findViewById(R.id.tv_item_swipe_delete).performClick();
        waitFor(() -> !shows(news, "I am Cat"));
        // The item is read before accepting, so the check below sees the phone carried by Ann's
        // request.
        NesFriend fromAnn = (NesFriend) rows.getItemAtPosition(rows.getPositionForView(row(rows, "Ann")));
        row(list(news, R.id.lv_listview_data), "Ann").findViewById(R.id.btn_accept).performClick();
        assertEquals(ann.phone, fromAnn.friend_phone);
        waitFor(() -> visible(row(list(news, R.id.lv_listview_data), "Ann"), R.id.btn_has_accept));
        click(news, R.id.acbar_right_text);
        next(news, AddFriendUserActivity.class);
        // Both address books show the already-added mark, so the friendship holds from each side.
        // Each startAs clears and resyncs the contact table.
        assertTrue(visible(row(list(addressBook(startAs(bob, "Ann", ann.phone)), R.id.list_contact), "Ann"), R.id.tv_has_add));
        assertTrue(visible(row(list(addressBook(startAs(ann, "Bob", bob.phone)), R.id.list_contact), "Bob"), R.id.tv_has_add));
    }

    @Test
    public void aGroupRowOpensTheGroupWithItsMembers() throws Exception {
        User ann = user("Ann");
        ContactActivity01 book = addressBook(startAs(ann, "Bob", "13911110001", "Carl", "13911112222", "Dan", "13911113333"));
        // Rows 0 and 1 are Bob and Carl, so Dan stays out of the group.
        createGroup(book, "Team", 0, 1);
        list(book, R.id.list_contact).performItemClick(null, 0, 0);
        GroupDetialActivity group = next(book, GroupDetialActivity.class);
        waitFor(() -> shows(group, "共2位成员"));
        assertTrue(shows(group, "Bob") && shows(group, "Carl") && !shows(group, "Dan"));
        click(group, R.id.tv_search);
        SearchContactActivity search = next(group, SearchContactActivity.class);
        // Searching within the group finds only Carl.
        type(search, R.id.searchkey, "carl");
        assertEquals(1, list(search, R.id.searchContentList).getAdapter().getCount());
        // A group made straight on the server with no members covers the empty case.
        String none = post("/rest/group/addGroup/v1", new JSONObject().put("user_id", ann.user_id).put("name", "None"))
                .getJSONObject("data").getString("id");
        // Opened directly by its groupId extra, without going through the address book.
        GroupDetialActivity empty = Robolectric.buildActivity(GroupDetialActivity.class, new Intent().putExtra("groupId", none)).setup().get();
        waitFor(() -> shows(empty, "None"));
        assertTrue(shows(empty, "共0位成员") && !shows(empty, "Bob"));
    }

    @Test
    public void aGroupIsMadeEditedAndDeleted() throws Exception {
        User ann = user("Ann");
        ContactActivity01 book = addressBook(startAs(ann, "Bob", "13911110001", "Carl", "13911112222"));
        // Only row 0, Bob, joins at first, giving one member.
        createGroup(book, "Team", 0);
        list(book, R.id.list_contact).performItemClick(null, 0, 0);
        GroupDetialActivity group = next(book, GroupDetialActivity.class);
        waitFor(() -> shows(group, "共1位成员"));
        click(group, R.id.acbar_right_btn);
        popupClick(R.id.ll_edit_group);
        FriendGroupActivity edit = next(group, FriendGroupActivity.class);
        parcel(edit);
        assertTrue(shows(edit, "Team"));
        type(edit, R.id.et_input_group, "Crew");
        // Ticks row 1, Carl, to join Bob for two members.
        list(edit, R.id.list_contact).performItemClick(null, 1, 0);
        click(edit, R.id.acbar_right_text);
        waitFor(edit::isFinishing);
        result(edit, group);
        waitFor(() -> shows(group, "共2位成员") && shows(group, "Crew"));
        // Editing renames the same group rather than adding another, so the server still holds
        // one.
        assertEquals(1, groups(ann).length());
        waitFor(() -> shows(book, "Crew"));
        click(group, R.id.acbar_right_btn);
        popupClick(R.id.ll_del_group);
        waitFor(group::isFinishing);
        // Deleting removes the group on the server, and the address book drops its row.
        assertEquals(0, groups(ann).length());
        waitFor(() -> !shows(book, "Crew"));
    }

    @Test
    public void pickingAGroupInvitesItsMembers() throws Exception {
        User bob = user("Bob");
        // Bob gets an avatar while Carl and Dan keep none, so rebinding a cell can be checked.
        avatar(bob);
        MainActivity01 main = startAs(user("Ann"), "Bob", bob.phone, "Carl", "13911112222", "Dan", "13911113333");
        createGroup(addressBook(main), "Team", 0, 1);
        // The home tab's publish-survey card leads to the survey editor, whose invite button opens
        // the contact picker.
        tab(main, 0, com.dornenex.juyixia.one.ui.main.hometab.HomeFragment.class).findViewById(R.id.mr_pub_survey).performClick();
        CreateSurveyActivity survey = next(main, CreateSurveyActivity.class);
        click(survey, R.id.tv_invite);
        ContactInviteActivity invite = next(survey, ContactInviteActivity.class);
        // Section 0 starts at position 1, and position 2 falls in section 1. Position 0 is the
        // group row tapped next.
        assertEquals(1, index(list(invite, R.id.list_contact)).getPositionForSection(0));
        assertEquals(1, index(list(invite, R.id.list_contact)).getSectionForPosition(2));
        // Tapping the Team group row invites both its members, Bob and Carl.
        list(invite, R.id.list_contact).performItemClick(null, 0, 0);
        waitFor(() -> shows(invite, "已邀请2人"));
        assertTrue(((CheckBox) row(list(invite, R.id.list_contact), "Carl").findViewById(R.id.checkbox)).isChecked());
        RecyclerView strip = invite.findViewById(R.id.rl_choose_take_in_user);
        RecyclerView.ViewHolder first = strip.findViewHolderForAdapterPosition(0);
        waitFor(() -> avatarShown(first.itemView.findViewById(R.id.iv_take_in_user_img)));
        // Rebinding the first holder to position 1, Carl, who has no avatar, must reset the image
        // to the default head.
        strip.getAdapter().bindViewHolder(first, 1);
        assertTrue(defaultHead(first.itemView.findViewById(R.id.iv_take_in_user_img)));
        click(invite, R.id.ll_contact_search);
        SearchContactActivity search = next(invite, SearchContactActivity.class);
        type(search, R.id.searchkey, "dan");
        list(search, R.id.searchContentList).performItemClick(null, 0, 0);
        result(search, invite);
        // Dan, picked through search, makes three invitees.
        assertTrue(shows(invite, "已邀请3人"));
        click(invite, R.id.tv_show_more);
        HasInviteActivity shown = next(invite, HasInviteActivity.class);
        GridView grid = shown.findViewById(R.id.lv_gridview);
        ImageView cell = grid.getChildAt(0).findViewById(R.id.iv_take_in_user_img);
        waitFor(() -> avatarShown(cell));
        // The same reuse check on the grid: cell 0's view bound to item 1 must show the default
        // head.
        grid.getAdapter().getView(1, grid.getChildAt(0), grid);
        assertTrue(defaultHead(cell));
        click(shown, R.id.acbar_right_text);
        click(shown, R.id.acbar_left_btn);
        click(invite, R.id.tv_show_more);
        HasInviteActivity again = next(invite, HasInviteActivity.class);
        click(again, R.id.acbar_right_text);
        assertFalse(again.isFinishing());
        click(invite, R.id.acbar_left_text);
        // When the picker is closed by its left title text, it returns all three invitees in the
        // selectUser extra.
        assertEquals(3, ((List<?>) shadowOf(invite).getResultIntent().getSerializableExtra("selectUser")).size());
    }

    @Test
    public void userPagesShowMyOwnAndAFriendsActions() throws Exception {
        User ann = user("Ann");
        User bob = user("Bob");
        MainActivity01 main = startAs(ann);
        // The friendship is made on the server after the main screen has started.
        befriend(ann, bob);
        tab(main, 4, HomeMyInfoFragment.class).findViewById(R.id.acbar_right_text).performClick();
        UserShowCenter mine = next(main, UserShowCenter.class);
        assertTrue(shows(mine, ann.username));
        // Ann's own page shows her account name but no "加为好友" action.
        assertFalse(shows(mine, "加为好友"));
        UserShowCenter page = findUser(addressBook(main), bob);
        assertTrue(visible(page.findViewById(android.R.id.content), R.id.btn_send_message));
        click(page, R.id.acbar_right_btn);
        // The right title button on a friend's page opens a dialog, which the report and delete
        // tests use.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        settle();
        click(page, R.id.btn_send_message);
        ChatActivity chat = next(page, ChatActivity.class);
        // The chat is keyed by Bob's chat account name, decrypted from its stored form with Coder
        // and DES_KEY.
        assertEquals(Coder.decryptDES(bob.emuser.em_name, Coder.DES_KEY), chat.getIntent().getStringExtra("userId"));
        assertTrue(shows(chat, "Bob"));
    }

    @Test
    public void aChatPartnerMissingFromTheAddressBookOpensNoPage() throws Exception {
        User bob = user("Bob");
        startAs(user("Ann"));
        Intent tap = new Intent().putExtra("From", UserShowCenter.FROM_FRIEND)
                .putExtra("HxName", Coder.decryptDES(bob.emuser.em_name, Coder.DES_KEY));
        // Bob is not in Ann's synced contacts, so a page opened from chat with his name finishes
        // at once.
        assertTrue(Robolectric.buildActivity(UserShowCenter.class, tap).setup().get().isFinishing());
    }

    @Test
    public void reportingAFriendReachesTheServer() throws Exception {
        User ann = user("Ann");
        User bob = user("Bob");
        befriend(ann, bob);
        UserShowCenter page = findUser(addressBook(startAs(ann)), bob);
        click(page, R.id.acbar_right_btn);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_report).performClick();
        ReportUserActivity report = next(page, ReportUserActivity.class);
        ((RadioButton) report.findViewById(R.id.rb_the_ads)).setChecked(true);
        // Commits the report with the ads reason ticked; the toast confirms the server accepted
        // it.
        click(report, R.id.btn_commit);
        toast("您的举报信息提交成功，我们会尽快处理！");
    }

    @Test
    public void deletingAFriendEndsTheFriendship() throws Exception {
        User ann = user("Ann");
        User bob = user("Bob");
        befriend(ann, bob);
        UserShowCenter page = findUser(addressBook(startAs(ann, "Bob", bob.phone)), bob);
        click(page, R.id.acbar_right_btn);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_delect_friend).performClick();
        toast("删除好友成功");
        // After the delete, the page offers adding Bob again.
        assertTrue(visible(page.findViewById(android.R.id.content), R.id.btn_add_has_friend));
        JSONObject found = post("/rest/userManager/searchUser/v1", new JSONObject().put("user_id", ann.user_id)
                .put("username", bob.username));
        // The server reports is_friend "0", so the friendship is gone there too.
        assertEquals("0", found.getJSONObject("data").getString("is_friend"));
    }

    @Test
    public void aContactPickedBySearchJoinsTheNewGroup() throws Exception {
        ContactActivity01 book = addressBook(startAs(user("Ann"), "Bob", "13911110001", "Carl", "13911112222"));
        click(book, R.id.acbar_right_btn);
        popupClick(R.id.ll_create_group);
        FriendGroupActivity create = next(book, FriendGroupActivity.class);
        click(create, R.id.tv_search);
        SearchContactActivity search = next(create, SearchContactActivity.class);
        type(search, R.id.searchkey, "carl");
        list(search, R.id.searchContentList).performItemClick(null, 0, 0);
        result(search, create);
        // Carl, picked through search, counts as one member and is ticked in the list.
        assertEquals("1", ((TextView) create.findViewById(R.id.tv_group_count)).getText().toString());
        assertTrue(((CheckBox) row(list(create, R.id.list_contact), "Carl").findViewById(R.id.checkbox)).isChecked());
    }

    @Test
    public void aContactWithoutANameIsListedUnderTheHash() {
        Contacts nameless = new Contacts();
        // An empty name has no first letter, so the adapter files it under "#".
        nameless.link_name = "";
        nameless.is_friend = "0";
        nameless.is_reg = "0";
        ContactAddAdapter adapter = new ContactAddAdapter(RuntimeEnvironment.getApplication(), 0);
        adapter.setDatas(new ArrayList<>(List.of(nameless)));
        assertTrue(shows(adapter.getView(0, null, new ListView(RuntimeEnvironment.getApplication())), "#"));
    }

    @Test
    public void syncSendsThePhonesContactsToTheServer() throws Exception {
        User ann = user("Ann");
        // The number has a +86 prefix and spaces. The server receives it as the bare 13911113333.
        startAs(ann, "Dan", "+86 139 1111 3333");
        JSONObject dan = post("/rest/gathering/linkList/v1", new JSONObject().put("user_id", ann.user_id))
                .getJSONArray("dataList").getJSONObject(0);
        assertEquals("13911113333", dan.getString("phone"));
        assertEquals("Dan", dan.getString("link_name"));
        // Dan is not a registered user, so the local copy holds is_reg "0".
        assertEquals("0", new ContactDao(BaseApplication.context()).findUserByPhone("13911113333").is_reg);
    }
}
