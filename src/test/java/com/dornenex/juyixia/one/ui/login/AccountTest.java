/*
 * Drives the account flows end to end under Robolectric. Each test starts at StartActivity, goes
 * through WelcomeActivity to LoginAndRegisterActivity, types into its fields and clicks. It then
 * checks the next screen, the latest toast, the user saved by AccountUtils and the backend
 * replacement's own view of that user, read through its REST endpoints. Helpers cover the shared
 * steps: open chooses login or register from the welcome screen, typeCode requests and types an
 * SMS code, register runs a whole sign-up, and serverUser reads the server's copy of a user.
 * Server replies arrive off the main thread, so checks that depend on them poll with waitFor
 * instead of asserting at once.
 */
package com.dornenex.juyixia.one.ui.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.widget.ImageView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.dornenex.juyixia.AppTestBase;
import com.dornenex.juyixia.BaseApplication;
import com.dornenex.juyixia.R;
import com.dornenex.juyixia.account.AccountUtils;
import com.dornenex.juyixia.database.sp.OnePreference;
import com.dornenex.juyixia.model.User;
import com.dornenex.juyixia.one.cache.ACache;
import com.dornenex.juyixia.one.ui.main.MainActivity01;
import com.dornenex.juyixia.utils.MD5;
import com.dornenex.juyixia.utils.Utils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;


import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs A3–A8: from the app's start to the login screen, typed input, the server, and the screen or toast that follows. */
public class AccountTest extends AppTestBase {

    /**
     * Stores the current version as already toured before each test, so StartActivity goes to
     * WelcomeActivity rather than to the guide pages.
     */
    @Before
    public void tourDone() {
        OnePreference.getInstance(BaseApplication.context()).setLastStartupVersion(Integer.valueOf(Utils.getVersionCode()));
    }

    /** StartActivity → WelcomeActivity → the login (or register) screen. */
    private static LoginAndRegisterActivity open(int button) {
        // This needs a logged-out state: with a saved user, StartActivity opens MainActivity01
        // instead, and next then fails its class check. That is why the tests call
        // AccountUtils.logout before open.
        WelcomeActivity welcome = next(launch(StartActivity.class), WelcomeActivity.class);
        click(welcome, button);
        return next(welcome, LoginAndRegisterActivity.class);
    }

    /**
     * Unlike next, this first waits until the screen has started something, because login and
     * registration only move on after the server replies.
     */
    private static <T extends Activity> T after(Activity from, Class<T> expected) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, expected);
    }

    /** Asks for a code on the screen and types the one the server issued. */
    private static void typeCode(LoginAndRegisterActivity screen, String phone) {
        type(screen, R.id.et_login_phone, phone);
        click(screen, R.id.btn_scode_send);
        // The code is issued by a server call, so the test waits for the success toast before
        // reading the issued code back from the server.
        waitFor(() -> "验证码获取成功".equals(ShadowToast.getTextOfLatestToast()));
        type(screen, R.id.et_reg_code, server.codeFor(phone));
    }

    private static PerfectUserInfoActivity register(String phone, String password) {
        LoginAndRegisterActivity screen = open(R.id.bt_regster);
        typeCode(screen, phone);
        type(screen, R.id.et_pass_word, password);
        click(screen, R.id.btn_loginAndReg);
        return after(screen, PerfectUserInfoActivity.class);
    }

    /** The server's user, as its login reply gives it. */
    private static JSONObject serverUser(String phone, String password) throws Exception {
        // The login endpoint returns the stored user under data.user. The password must be
        // MD5-hashed in the same way that registerAndLogin sends it.
        return post("/rest/userManager/userLogin/v1", new JSONObject().put("username", phone)
                .put("user_password", MD5.md5(password))).getJSONObject("data").getJSONObject("user");
    }

    @Test
    public void registerWithSmsCodeOpensProfileScreen() throws Exception {
        register("13900000001", "secret1");
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13900000001", AccountUtils.getUser().phone);
        // The id the app saved must be the one the server assigned to that phone.
        assertEquals(AccountUtils.getUser().user_id, serverUser("13900000001", "secret1").getString("user_id"));
    }

    @Test
    public void completeProfileSetsNicknameAndAvatar() throws Exception {
        // This contact is added before sign-up, and the last assertion of the test requires it to
        // be the first entry in the server's link list for the new user.
        phoneBook.add("Bob", "13900000099");
        PerfectUserInfoActivity profile = register("13900000002", "secret1");

        // a picker left without a picture uploads nothing
        click(profile, R.id.up_user_head);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_local).performClick();
        // Cancelling the picker: the started intent comes back with RESULT_CANCELED and no data,
        // and after settling the server's head_img must still be empty.
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        settle();
        assertEquals("", serverUser("13900000002", "secret1").getString("head_img"));
        click(profile, R.id.up_user_head);
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.btn_local).performClick();
        Intent pick = shadowOf(profile).getNextStartedActivity();
        // The picker intent carries a file URI in EXTRA_OUTPUT. The test writes a 7×5 PNG to that
        // path before reporting RESULT_OK with an empty intent, and the uploaded bytes must later
        // equal this file exactly.
        File picture = new File(((Uri) pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent());
        // The upload finishes in the background, so the test polls the server until head_img is
        // set. Exceptions from serverUser are rethrown unchecked because a BooleanSupplier cannot
        // throw checked ones.
        waitFor(() -> {
            try {
                return !serverUser("13900000002", "secret1").getString("head_img").isEmpty();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        try (InputStream in = new URL(serverUser("13900000002", "secret1").getString("head_img")).openStream()) {
            assertArrayEquals(Files.readAllBytes(picture.toPath()), in.readAllBytes());
        }

        type(profile, R.id.et_user_name, "Carol");
        click(profile, R.id.btn_finish);
        MainActivity01 main = after(profile, MainActivity01.class);
        assertEquals("Carol", serverUser("13900000002", "secret1").getString("nickname"));
        ((TabLayout) main.findViewById(R.id.view_tabs)).getTabAt(4).select();
        settle();
        // After tab 4 is selected, the avatar view must come to show a bitmap 7 pixels wide, which
        // is the width of the uploaded picture.
        ImageView avatar = main.findViewById(R.id.iv_avatar);
        waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 7);
        assertEquals("Bob", post("/rest/gathering/linkList/v1", new JSONObject().put("user_id", AccountUtils.getUser().user_id))
                .getJSONArray("dataList").getJSONObject(0).getString("link_name"));
    }

    @Test
    public void loginWithPhoneAndPasswordOpensMainScreen() throws Exception {
        User dan = registerAndLogin("13900000003", "Dan");
        // The group is created on the server before the login, so the last check can require that
        // logging in stores the group list in ACache under the key groupList.
        post("/rest/group/addGroup/v1", new JSONObject().put("user_id", dan.user_id).put("name", "Crew"));
        AccountUtils.logout();
        LoginAndRegisterActivity screen = open(R.id.bt_login);
        type(screen, R.id.et_login_phone, "13900000003");
        type(screen, R.id.et_pass_word, "secret1");
        click(screen, R.id.btn_loginAndReg);
        after(screen, MainActivity01.class);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("Dan", AccountUtils.getUser().nickname);
        waitFor(() -> String.valueOf(ACache.get(screen).getAsString("groupList")).contains("Crew"));
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        registerAndLogin("13900000004", "Eve");
        AccountUtils.logout();
        LoginAndRegisterActivity screen = open(R.id.bt_login);
        type(screen, R.id.et_login_phone, "13900000004");
        type(screen, R.id.et_pass_word, "wrong12");
        click(screen, R.id.btn_loginAndReg);
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A rejected login starts no screen and leaves no saved user.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertNull(AccountUtils.getUser());
    }

    @Test
    public void resetPasswordThenLogInWithTheNewOne() throws Exception {
        registerAndLogin("13900000005", "Fay");
        AccountUtils.logout();
        LoginAndRegisterActivity screen = open(R.id.bt_login);
        // After the forget-password link is clicked, the same screen takes the phone number, a
        // freshly issued code and the new password.
        click(screen, R.id.forgetPwdText);
        typeCode(screen, "13900000005");
        type(screen, R.id.et_pass_word, "newpass");
        click(screen, R.id.btn_loginAndReg);
        // A successful reset starts another login screen, not the main screen, and logging in
        // there with the new password must reach MainActivity01.
        LoginAndRegisterActivity login = after(screen, LoginAndRegisterActivity.class);
        assertEquals("重置密码成功，请重新登录", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_login_phone, "13900000005");
        type(login, R.id.et_pass_word, "newpass");
        click(login, R.id.btn_loginAndReg);
        after(login, MainActivity01.class);
    }

    @Test
    public void qqWeiboAndWechatLoginOpenMainScreen() {
        LoginAndRegisterActivity screen = open(R.id.bt_login);
        // Before the package is installed, wechat_login_btn only shows a toast. Adding a
        // PackageInfo with that package name to the shadow package manager makes the app find it.
        click(screen, R.id.wechat_login_btn);
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(BaseApplication.context().getPackageManager()).installPackage(wechat);
        List<String> users = new ArrayList<>();
        // Runs four rounds, each logged out first so that open reaches the welcome screen, and the
        // fourth round repeats qq_login_btn.
        for (int button : new int[]{R.id.qq_login_btn, R.id.weibo_login_btn, R.id.wechat_login_btn, R.id.qq_login_btn}) {
            AccountUtils.logout();
            screen = open(R.id.bt_login);
            click(screen, button);
            after(screen, MainActivity01.class);
            users.add(AccountUtils.getUser().user_id);
        }
        // One user per platform; QQ again finds its user.
        assertEquals(3, new HashSet<>(users).size());
        assertEquals(users.get(0), users.get(3));
    }

    @Test
    public void platformLoginErrorShowsToast() {
        LoginAndRegisterActivity screen = open(R.id.bt_login);
        // ShareSDK is initialised and the loading dialog is shown by hand, so that onError can be
        // called directly in the way the platform's failure callback would call it.
        ShareSDK.initSDK(screen);
        screen.showLoading();
        screen.onError(ShareSDK.getPlatform(QQ.NAME), Platform.ACTION_AUTHORIZING, new Throwable("auth error"));
        settle();
        assertEquals("第三方登录失败", ShadowToast.getTextOfLatestToast());
        // trying again shows the loading again
        click(screen, R.id.qq_login_btn);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void registerScreenShowsUserAgreement() {
        LoginAndRegisterActivity screen = open(R.id.bt_regster);
        click(screen, R.id.btn_user_info);
        // next fails unless the started activity is exactly UserAgreeInfoActivity, and both
        // expected texts must then be visible on that screen.
        UserAgreeInfoActivity agreement = next(screen, UserAgreeInfoActivity.class);
        assertTrue(shows(agreement, "用户协议") && shows(agreement, "注册即表示您同意"));
    }
}
