/*
 * Each test builds the real screens with Robolectric, types into their fields and clicks their
 * buttons, then waits on the StubServer from TestBackend until the request has come back, so the
 * network and storage code runs end to end. setUp logs out first, so every test starts signed out.
 * The helpers share one pattern: click and top idle the main looper so fragment changes settle,
 * and waitFor keeps the looper running until a condition holds or its rounds run out.
 */
package com.zaltatro.cx.child.entry;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.TestBackend;
import com.zaltatro.cx.child.common.app.ChildApplication;
import com.zaltatro.cx.child.common.retrofit.ServiceCache;
import com.zaltatro.cx.child.common.retrofit.api.AccountApi;
import com.zaltatro.cx.child.common.util.DesUtil;
import com.zaltatro.cx.child.common.util.UserManager;
import com.zaltatro.cx.child.entry.entity.PhoneLoginRequest;
import com.zaltatro.cx.child.entry.login.LoginActivity;
import com.zaltatro.cx.child.entry.login.LoginPhoneFragment;
import com.zaltatro.cx.child.entry.login.UserAvatarUploadService;
import com.zaltatro.cx.child.entry.welcome.WelcomeActivity;
import com.zaltatro.cx.child.personal.profile.kid.KidProfileInputGuideActivity;
import com.zaltatro.cx.child.settings.SettingsActivity;
import com.zaltatro.cx.common.bus.BusHelper;
import com.zaltatro.cx.common.bus.EventMessage;
import com.zaltatro.cx.common.util.PreferenceUtil;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account jobs through the app's own screens against the backend stand-in: register with a
 * captcha, log in, QQ/WeChat sign-in on a phone without those apps, the OAuth avatar upload,
 * reset the password, log out, the forced logout on an invalid session, and the welcome screen's
 * free stories with the kid profile guide.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private StubServer server;

    @Before
    public void setUp() throws IOException {
        server = TestBackend.server();
        // Clears any login left by the previous test, so the isLoggedIn checks start from false.
        UserManager.getInstance().logout();
    }

    @Test
    public void registerWithCaptcha() throws Exception {
        String phone = "13900000021";
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each click stacks a new fragment, so the page is fetched again with top after every
        // navigation click.
        click(top(activity), R.id.login_phone);
        click(top(activity), R.id.register);
        View page = top(activity);
        type(page, R.id.edit_text_phone, phone);
        click(page, R.id.get_captcha);
        // The captcha is read back from the server for this phone; it exists only once the
        // get_captcha request has arrived.
        waitFor(() -> server.captchaFor(phone) != null);
        type(page, R.id.edit_text_captcha, server.captchaFor(phone));
        type(page, R.id.edit_text_password, "secret12");
        click(page, R.id.register);
        // The login activity finishing marks a completed registration; the account id stored
        // locally must match the one the server holds for the phone.
        waitFor(activity::isFinishing);

        assertTrue(UserManager.getInstance().isLoggedIn());
        assertEquals(server.accountIdFor(phone), UserManager.getInstance().getUserInfo().getAccountId());
    }

    @Test
    public void logInByPhone() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(top(activity), R.id.login_phone);
        View page = top(activity);
        type(page, R.id.edit_text_phone, "13800000003");
        type(page, R.id.edit_text_password, "wrong-password");
        click(page, R.id.login);
        // A wrong password only shows a toast and leaves the user logged out; the same page is
        // reused for the second try.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertFalse(UserManager.getInstance().isLoggedIn());

        type(page, R.id.edit_text_password, "mia12345");
        click(page, R.id.login);
        waitFor(activity::isFinishing);

        assertTrue(UserManager.getInstance().isLoggedIn());
        assertEquals(1003, UserManager.getInstance().getUserInfo().getAccountId());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qqAndWeChatSignInWithoutTheApps() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(top(activity), R.id.login_qq);
        // The Robolectric device has neither app installed, so each button only shows a toast and
        // no login happens.
        waitFor(() -> "手机未安装QQ".equals(ShadowToast.getTextOfLatestToast()));
        click(top(activity), R.id.login_wechat);
        waitFor(() -> "手机未安装微信".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserManager.getInstance().isLoggedIn());
    }

    @Test
    public void oauthAvatarUpload() throws Exception {
        // Started as onLoginSuccess starts it after an OAuth login whose avatar is to be uploaded.
        logIn("13800000003", "mia12345");
        // The service gets an image URL on the test server; the wait ends once the stored avatar
        // URL contains /img/up/.
        Intent intent = new Intent().putExtra("imageUrl", server.url() + "/img/seed/mia.png");
        // startCommand(0, 1) delivers the intent with no flags and start id 1, as a started
        // service would receive it.
        Robolectric.buildService(UserAvatarUploadService.class, intent).create().startCommand(0, 1);
        waitFor(() -> UserManager.getInstance().getUserInfo().getAvatarUrl().contains("/img/up/"));
    }

    @Test
    public void resetPassword() throws Exception {
        String phone = "13800000002";
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(top(activity), R.id.login_phone);
        click(top(activity), R.id.forget_password);
        View page = top(activity);
        type(page, R.id.edit_text_phone, phone);
        click(page, R.id.get_captcha);
        waitFor(() -> server.captchaFor(phone) != null);
        type(page, R.id.edit_text_captcha, server.captchaFor(phone));
        type(page, R.id.edit_text_password, "newpass99");
        click(page, R.id.reset);
        // After the reset the activity returns to the phone login page instead of finishing, and
        // the user is already logged in.
        waitFor(() -> topFragment(activity) instanceof LoginPhoneFragment);
        assertTrue(UserManager.getInstance().isLoggedIn());

        // The new password logs in from the login page the reset returned to.
        UserManager.getInstance().logout();
        // Logging out locally leaves the activity on that login page, so the new password is tried
        // right there.
        page = top(activity);
        type(page, R.id.edit_text_phone, phone);
        type(page, R.id.edit_text_password, "newpass99");
        click(page, R.id.login);
        waitFor(activity::isFinishing);
        assertEquals(1002, UserManager.getInstance().getUserInfo().getAccountId());
    }

    @Test
    public void logOutFromSettings() throws Exception {
        logIn("13800000003", "mia12345");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        click(settings.getWindow().getDecorView(), R.id.settings_item_login_out);
        // The confirmation is a fragment, so its OK button is found in the top fragment's view
        // rather than in a Dialog.
        click(topFragment(settings).getView(), R.id.dialog_ok);
        waitFor(settings::isFinishing);

        assertFalse(UserManager.getInstance().isLoggedIn());
        // Logging out both finishes the settings screen and starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forcedLogoutWhenLoggedInElsewhere() throws Exception {
        logIn("13800000001", "rosa1234");

        // The same account logs in on another device, which ends this session.
        PhoneLoginRequest other = new PhoneLoginRequest().setContact("13800000001").setPassword(DesUtil.encrypt("rosa1234"));
        // Called straight through the Retrofit service and blocked on, so the server has handled
        // it before any screen opens.
        ServiceCache.getService(AccountApi.class).loginByPhone(other).blockingFirst();

        BusCodes bus = new BusCodes();
        // Registered before the welcome screen opens, so the EventMessage sent by the forced
        // logout is collected; code 2 is checked below.
        BusHelper.register(bus);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        click(top(welcome), R.id.skip);
        // Passes only once the old, now invalid session has logged the user out.
        waitFor(() -> !UserManager.getInstance().isLoggedIn());
        BusHelper.unregister(bus);

        // The forced logout also clears the stored session_id preference.
        assertNull(PreferenceUtil.getString(ChildApplication.getInstance(), "session_id", null));
        assertTrue(bus.codes.contains(2));
    }

    @Test
    public void welcomeFreeStoriesAndKidGuide() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        click(top(welcome), R.id.skip);
        RecyclerView stories = top(welcome).findViewById(R.id.recyclerview);
        // The free-story list is filled from the server, so its adapter starts empty and is
        // polled.
        waitFor(() -> stories.getAdapter().getItemCount() > 0);

        // The kid profile guide (opened after a first login): gender, then birthday.
        logIn("13800000003", "mia12345");
        KidProfileInputGuideActivity activity = Robolectric.buildActivity(KidProfileInputGuideActivity.class).setup().get();
        // Gender page first, then next moves to the birthday page, whose save finishes the
        // activity on success.
        click(top(activity), R.id.gender_female);
        click(top(activity), R.id.next);
        click(top(activity), R.id.save);
        waitFor(activity::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
    }

    private static void logIn(String phone, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(top(login), R.id.login_phone);
        type(top(login), R.id.edit_text_phone, phone);
        type(top(login), R.id.edit_text_password, password);
        click(top(login), R.id.login);
        // Finishing the login activity marks success, as in the tests above.
        waitFor(login::isFinishing);
        assertTrue(UserManager.getInstance().isLoggedIn());
    }

    /**
     * Public, as EventBus reaches the subscriber by reflection; it collects the code of every
     * EventMessage posted while registered.
     */
    public static class BusCodes {
        final List<Integer> codes = new ArrayList<>();

        @Subscribe
        public void onEventMainThread(EventMessage message) {
            codes.add(message.code);
        }
    }

    private static Fragment topFragment(FragmentActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // The last fragment the manager lists is taken as the top one.
        return fragments.get(fragments.size() - 1);
    }

    /** The view of the fragment on top (earlier ones stay in the container, hidden). */
    private static View top(FragmentActivity activity) {
        idle();
        return topFragment(activity).getView();
    }

    private static void click(View root, int id) {
        // Idles after the click so transactions or dialogs it posts are in place before the next
        // lookup.
        root.findViewById(id).performClick();
        idle();
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the background request has come back. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 600 rounds, each sleeping 50 ms of real time for background threads and then
        // advancing the main looper 50 ms, so delayed posts run too.
        for (int i = 0; i < 600 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Checks once more, so a condition that never held fails the test instead of passing
        // silently.
        assertTrue(condition.call());
    }
}
