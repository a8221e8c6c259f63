/*
 * Robolectric tests of the main screen's "mine" tab: profile edits, avatar upload, phone binding
 * and change, password, privacy and message-tip settings, feedback, sharing, the about screen,
 * social account binding and logout. Each test sets up a user on the server, opens the tab through
 * mine, walks the screens with click, type and next, and checks both what is shown and what the
 * server stores. Server state is read back through serverUser's login reply or through direct
 * posts. Many saves end in an asynchronous toast, so toast polls for its text instead of checking
 * once.
 */
package com.dornenex.juyixia.one.ui.main.hometab;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dornenex.juyixia.AppTestBase;
import com.dornenex.juyixia.BaseApplication;
import com.dornenex.juyixia.R;
import com.dornenex.juyixia.account.AccountUtils;
import com.dornenex.juyixia.database.modeldao.ContactDao;
import com.dornenex.juyixia.model.Contacts;
import com.dornenex.juyixia.model.User;
import com.dornenex.juyixia.one.cache.ACache;
import com.dornenex.juyixia.one.ui.login.WelcomeActivity;
import com.dornenex.juyixia.one.ui.main.MainActivity01;
import com.dornenex.juyixia.one.ui.mine.AboutAppActivity;
import com.dornenex.juyixia.one.ui.mine.FeedbackActivity;
import com.dornenex.juyixia.one.ui.mine.MessageTipSettingActivity;
import com.dornenex.juyixia.one.ui.mine.PrivacySettingActivity;
import com.dornenex.juyixia.one.ui.mine.UserProfileActivity;
import com.dornenex.juyixia.one.ui.mine.user.BindAccountActivity;
import com.dornenex.juyixia.one.ui.mine.user.BindNewPhoneActivity;
import com.dornenex.juyixia.one.ui.mine.user.BindPhoneActivity;
import com.dornenex.juyixia.one.ui.mine.user.ChangePassWdActivity;
import com.dornenex.juyixia.one.ui.mine.user.ChangePhoneActivity;
import com.dornenex.juyixia.one.ui.mine.user.SettingAppNameActivity;
import com.dornenex.juyixia.one.ui.mine.user.SettingNickNameActivity;
import com.dornenex.juyixia.utils.MD5;
import com.dornenex.juyixia.utils.Utils;
import com.dornenex.juyixia.widget.togglebutton.ToggleButton;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs H1–H11 and A9: from the "mine" tab of the main screen, typed input, the server and the screen. */
public class MineTest extends AppTestBase {

    /** The main screen with the "mine" tab chosen. */
    private static MainActivity01 mine() {
        // Index 4 is the tab these tests use; settle lets its fragment build its views before any
        // click.
        MainActivity01 main = launch(MainActivity01.class);
        ((TabLayout) main.findViewById(R.id.view_tabs)).getTabAt(4).select();
        settle();
        return main;
    }

    private static UserProfileActivity profile(MainActivity01 main) {
        // The header row opens the profile screen, which next takes from the recorded starts.
        click(main, R.id.rl_header);
        return next(main, UserProfileActivity.class);
    }

    private static void toast(String text) {
        // Only the latest toast is compared, and it must match exactly, so a matching toast that a
        // later one replaces is missed.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The server's user, as its login reply gives it. */
    private static JSONObject serverUser(String name, String password) throws Exception {
        // The password is sent as its MD5 hash. A reply code of "1000" counts as success; any
        // other code gives null, which tests use to show that a credential no longer logs in.
        JSONObject reply = post("/rest/userManager/userLogin/v1", new JSONObject().put("username", name)
                .put("user_password", MD5.md5(password)));
        return reply.getString("code").equals("1000") ? reply.getJSONObject("data").getJSONObject("user") : null;
    }

    @Test
    public void summaryShowsMyNameAndAccount() throws Exception {
        registerAndLogin("13910000001", "Ann");
        MainActivity01 main = mine();
        assertTrue(shows(main, "Ann"));
        assertTrue(shows(main, "未设置"));
    }

    @Test
    public void editNicknameAccountNameGenderAndBirthday() throws Exception {
        registerAndLogin("13910000002", "Bea");
        MainActivity01 main = mine();
        UserProfileActivity profile = profile(main);

        click(profile, R.id.rl_username);
        SettingNickNameActivity nick = next(profile, SettingNickNameActivity.class);
        type(nick, R.id.et_input_new_name, "Bee");
        click(nick, R.id.btn_save);
        // toast also works as a wait for the save; the nickname row is edited before the account
        // name.
        toast("用户名修改成功");
        click(profile, R.id.rl_nickname);
        SettingAppNameActivity account = next(profile, SettingAppNameActivity.class);
        type(account, R.id.et_input_new_name, "bee_2015");
        click(account, R.id.btn_save);
        settle();
        // "bee_2015" holds an underscore, so the client rejects it with a toast and the screen
        // stays open; "bee2015" is then accepted.
        assertEquals("账号名限定是字母和数字", ShadowToast.getTextOfLatestToast());
        assertFalse(account.isFinishing());
        type(account, R.id.et_input_new_name, "bee2015");
        click(account, R.id.btn_save);
        toast("聚会管家名称修改成功");

        click(profile, R.id.gender_layout);
        PopupWindow gender = shadowOf(profile.getApplication()).getLatestPopupWindow();
        gender.getContentView().findViewById(R.id.btn_women).performClick();
        waitFor(() -> !gender.isShowing());
        click(profile, R.id.birthday_layout);
        DatePickerDialog birthday = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 2 is March and the date shows and is stored
        // as "1990-3-5", with no zero padding.
        birthday.getDatePicker().updateDate(1990, 2, 5);
        birthday.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shows(profile, "1990-3-5"));

        assertTrue(shows(profile, "Bee") && shows(profile, "bee2015") && shows(profile, "女"));
        assertTrue(shows(main, "Bee") && shows(main, "bee2015"));
        // The account name just set can log in, so this also checks the server stored it; choosing
        // the women button is stored as sex "0".
        JSONObject user = serverUser("bee2015", "secret1");
        assertEquals("Bee", user.getString("nickname"));
        assertEquals("0", user.getString("sex"));
        assertEquals("1990-3-5", user.getString("birthday"));
    }

    @Test
    public void changeAvatarShowsTheUploadedPicture() throws Exception {
        registerAndLogin("13910000003", "Cat");
        MainActivity01 main = mine();
        UserProfileActivity profile = profile(main);
        // a picker left without a picture uploads nothing
        click(profile, R.id.rl_avatar_image);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_local).performClick();
        // A cancelled picker result with no data leaves the server's head_img as "".
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        settle();
        assertEquals("", serverUser("13910000003", "secret1").getString("head_img"));
        click(profile, R.id.rl_avatar_image);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_local).performClick();
        Intent pick = shadowOf(profile).getNextStartedActivity();
        // The picker intent names the output file through EXTRA_OUTPUT; the test writes a 7×5 PNG
        // there, as a camera or gallery would, before returning OK.
        File picture = new File(((Uri) pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent());
        // The upload runs asynchronously; the saved user's head_img turns non-empty once it
        // finishes.
        waitFor(() -> AccountUtils.getUser().head_img != null && !AccountUtils.getUser().head_img.isEmpty());

        String url = serverUser("13910000003", "secret1").getString("head_img");
        assertEquals(url, AccountUtils.getUser().head_img);
        try (InputStream in = new URL(url).openStream()) {
            // The server's URL must serve exactly the bytes written, so the picture was uploaded
            // unchanged.
            assertArrayEquals(Files.readAllBytes(picture.toPath()), in.readAllBytes());
        }
        for (ImageView avatar : new ImageView[]{profile.findViewById(R.id.avatar_image), main.findViewById(R.id.iv_avatar)}) {
            // Both the profile avatar and the tab's avatar must end up showing a bitmap 7 pixels
            // wide, the uploaded picture.
            waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 7);
        }
    }

    /** A user signed in through QQ, who has no phone. */
    private static JSONObject qqLogin() throws Exception {
        // The same open_id logs into the same account each time, so a second call reads back what
        // binding changed.
        return post("/rest/userManager/platformLogin/v1", new JSONObject().put("nickname", "Dan")
                .put("open_id", "qq-dan").put("source", "QQ"));
    }

    @Test
    public void bindAPhone() throws Exception {
        AccountUtils.saveUser(BaseApplication.context(), User.parsePassportUser(qqLogin()));
        UserProfileActivity profile = profile(mine());
        assertTrue(shows(profile, "请绑定手机号"));
        click(profile, R.id.cellphone_layout);
        BindNewPhoneActivity bind = next(profile, BindNewPhoneActivity.class);
        type(bind, R.id.et_new_phone_number, "13910000004");
        click(bind, R.id.btn_get_code);
        toast("验证码获取成功");
        // The server hands out the code it sent, standing in for the text message the user would
        // read.
        type(bind, R.id.et_input_code, server.codeFor("13910000004"));
        click(bind, R.id.btn_conform_save);
        toast("手机号绑定成功！");
        assertTrue(bind.isFinishing());
        assertTrue(shows(profile, "13910000004"));
        // After binding, a fresh platform login returns the new phone, so the binding reached the
        // server.
        assertEquals("13910000004", qqLogin().getJSONObject("data").getJSONObject("user").getString("phone"));
    }

    @Test
    public void changeThePhone() throws Exception {
        registerAndLogin("13910000005", "Eve");
        UserProfileActivity profile = profile(mine());
        click(profile, R.id.cellphone_layout);
        ChangePhoneActivity change = next(profile, ChangePhoneActivity.class);
        assertTrue(shows(change, "13910000005"));
        click(change, R.id.btn_conform_save);
        // Changing a phone passes through a confirm screen to a bind screen that also asks for the
        // login password.
        BindPhoneActivity bind = next(change, BindPhoneActivity.class);
        type(bind, R.id.et_input_login_passwd, "secret1");
        type(bind, R.id.et_new_phone_number, "13910000006");
        click(bind, R.id.btn_get_code);
        toast("验证码获取成功");
        type(bind, R.id.et_input_code, server.codeFor("13910000006"));
        click(bind, R.id.btn_conform_save);
        toast("手机号绑定成功！");
        assertTrue(shows(profile, "13910000006"));
        // The new phone logs into the same account and the old phone no longer logs in at all.
        assertEquals(AccountUtils.getUser().user_id, serverUser("13910000006", "secret1").getString("user_id"));
        assertNull(serverUser("13910000005", "secret1"));
    }

    @Test
    public void changeThePassword() throws Exception {
        registerAndLogin("13910000007", "Fay");
        UserProfileActivity profile = profile(mine());
        click(profile, R.id.passwd_layout);
        ChangePassWdActivity change = next(profile, ChangePassWdActivity.class);
        type(change, R.id.et_input_old_passwd, "wrong12");
        type(change, R.id.et_input_new_passwd, "newpass");
        click(change, R.id.btn_save);
        // A wrong old password gives the server's error toast and keeps the screen open for
        // another try.
        toast("用户名或密码错误");
        assertFalse(change.isFinishing());
        type(change, R.id.et_input_old_passwd, "secret1");
        click(change, R.id.btn_save);
        toast("密码修改成功");
        assertTrue(change.isFinishing());
        // Only the new password works afterwards; the old one gets a non-success reply.
        assertNull(serverUser("13910000007", "secret1"));
        assertEquals(AccountUtils.getUser().user_id, serverUser("13910000007", "newpass").getString("user_id"));
    }

    @Test
    public void privacySettingsAreSaved() throws Exception {
        User me = registerAndLogin("13910000008", "Gus");
        MainActivity01 main = mine();
        // offline the settings never come in; taps change nothing
        offline();
        click(main, R.id.rl_privacy_setting);
        PrivacySettingActivity offline = next(main, PrivacySettingActivity.class);
        // Going back online before the tap shows the toggle fails because the settings never
        // loaded, not because the network is down.
        online();
        offline.findViewById(R.id.btn_allow_seach_by_appname).performClick();
        click(offline, R.id.acbar_left_btn);
        click(main, R.id.rl_privacy_setting);
        PrivacySettingActivity privacy = next(main, PrivacySettingActivity.class);
        ToggleButton search = privacy.findViewById(R.id.btn_allow_seach_by_appname);
        // The fresh screen loads its settings asynchronously; the toggle shows open once they
        // arrive, and the tap then turns it off.
        waitFor(search::isOpen);
        search.performClick();
        click(privacy, R.id.acbar_left_btn);
        // Saving happens on leaving through the back button, which reports with a toast.
        toast("用户隐私设置更新成功");
        assertEquals("0", post("/rest/privacySetting/getPrivacySetting/v1", new JSONObject().put("userId", me.user_id))
                .getJSONObject("data").getString("search_by_username"));
    }

    @Test
    public void messageTipSettingsAreKept() throws Exception {
        registerAndLogin("13910000009", "Hal");
        MainActivity01 main = mine();
        click(main, R.id.rl_message_tip);
        MessageTipSettingActivity tips = next(main, MessageTipSettingActivity.class);
        // Sound is on by default; after it is turned off, the reopened screen reads the kept value
        // while shake stays on.
        assertTrue(((ToggleButton) tips.findViewById(R.id.btn_voice)).isOpen());
        click(tips, R.id.btn_voice);
        click(main, R.id.rl_message_tip);
        tips = next(main, MessageTipSettingActivity.class);
        assertFalse(((ToggleButton) tips.findViewById(R.id.btn_voice)).isOpen());
        assertTrue(((ToggleButton) tips.findViewById(R.id.btn_shake)).isOpen());
    }

    @Test
    public void sendFeedback() throws Exception {
        User me = registerAndLogin("13910000010", "Ian");
        MainActivity01 main = mine();
        click(main, R.id.rl_feedback_tip);
        FeedbackActivity feedback = next(main, FeedbackActivity.class);
        type(feedback, R.id.et_feedback, "Nice app");
        click(feedback, R.id.btn_feedback);
        toast("信息已反馈，亲！");
        // The server keeps each feedback it receives; the first entry is the one just sent, with
        // the sender's user id.
        JSONObject stored = new JSONObject(server.feedbacks().get(0).toString());
        assertEquals("Nice app", stored.getString("content"));
        assertEquals(me.user_id, stored.getString("feedback_user_id"));
    }

    @Test
    public void recommendTheApp() throws Exception {
        registerAndLogin("13910000011", "Jo");
        MainActivity01 main = mine();
        click(main, R.id.rl_recommend);
        AlertDialog share = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the share dialog is the second share choice; sharing reports success with a
        // toast.
        shadowOf(share).clickOnItem(1);
        toast("分享成功");
    }

    @Test
    public void aboutShowsTheVersion() throws Exception {
        registerAndLogin("13910000012", "Kim");
        MainActivity01 main = mine();
        click(main, R.id.rl_rel_jumo);
        // The about screen's label ends in the app's version name.
        assertTrue(shows(next(main, AboutAppActivity.class), "当前版本:" + Utils.getVersionName()));
    }

    @Test
    public void bindAndUnbindSocialAccounts() throws Exception {
        AccountUtils.saveUser(BaseApplication.context(), User.parsePassportUser(post("/rest/userManager/platformLogin/v1",
                new JSONObject().put("nickname", "Wes").put("open_id", "wx-wes").put("source", "Wechat"))));
        // each start reads the saved user
        ReflectionHelpers.setStaticField(AccountUtils.class, "sUser", null);
        // The profile opens for the platform user saved just above, since the cleared cache forces
        // a fresh read.
        UserProfileActivity profile = profile(mine());
        click(profile, R.id.rl_bind_account);
        BindAccountActivity accounts = next(profile, BindAccountActivity.class);
        assertEquals("Wes", ((TextView) accounts.findViewById(R.id.wechat_desc)).getText().toString());
        assertEquals("未绑定", ((TextView) accounts.findViewById(R.id.weibo_desc)).getText().toString());
        click(accounts, R.id.account_weibo);
        // Clicking an unbound platform row binds it and reports the result with a toast naming the
        // platform.
        toast("返回成功SinaWeibo");
        click(accounts, R.id.account_wechat);
        MaterialDialog unbind = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定解除绑定吗？", unbind.getContentView().getText().toString());
        // Clicking a bound row asks for confirmation; in this dialog the NEGATIVE action is the
        // button that performs the unbind.
        unbind.getActionButton(DialogAction.NEGATIVE).performClick();
        // Cleared again so the reopened screen reads the user as saved after the changes.
        ReflectionHelpers.setStaticField(AccountUtils.class, "sUser", null);
        click(profile, R.id.rl_bind_account);
        // The open screen and a freshly opened one must agree: the newly bound row shows its
        // account and the unbound row shows the unbound text.
        for (BindAccountActivity shown : new BindAccountActivity[]{accounts, next(profile, BindAccountActivity.class)}) {
            assertTrue(((TextView) shown.findViewById(R.id.weibo_desc)).getText().toString().startsWith("SinaWeibo_"));
            assertEquals("未绑定", ((TextView) shown.findViewById(R.id.wechat_desc)).getText().toString());
        }
    }

    @Test
    public void logOutOpensWelcome() throws Exception {
        registerAndLogin("13910000013", "Lea");
        UserProfileActivity profile = profile(mine());
        Contacts friend = new Contacts();
        friend.id = "1";
        friend.link_name = "Zed";
        // Seeds a local contact and a cached group list so the test can see logout remove them.
        new ContactDao(profile).saveContact(friend);
        ACache.get(profile).put("groupList", "[]");
        click(profile, R.id.btn_log_out);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Logging out needs the confirm dialog's positive button; the welcome screen then opens
        // and the profile finishes.
        confirm.findViewById(R.id.btn_peach_positive).performClick();
        next(profile, WelcomeActivity.class);
        assertTrue(profile.isFinishing());
        // The saved account is gone after logout.
        assertNull(AccountUtils.getUser());
        // the next account starts without this one's address book and lists
        assertTrue(new ContactDao(profile).getContactList().isEmpty());
        assertNull(ACache.get(profile).getAsString("groupList"));
    }
}
