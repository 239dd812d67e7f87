/*
 * Tests the wallet, recharge and withdraw screens against the StubServer from TestBackend. Each
 * test logs in a fresh third-party account and then seeds server state directly: coins, gold, paid
 * orders, captchas and the real-name flag. It drives the activities and their fragments, then
 * checks on-screen text, UserManager and the balance API. PayTask's payer and ZMCertification's
 * passed flag are static switches that some tests set; tearDown resets both so a setting cannot
 * carry into the next test. The top, dialog and click helpers idle the main looper so that
 * fragment transactions have finished before anything is inspected.
 */
package com.zaltatro.cx.child.purse;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.TestBackend;
import com.zaltatro.cx.child.common.retrofit.ServiceCache;
import com.zaltatro.cx.child.common.retrofit.api.AccountApi;
import com.zaltatro.cx.child.common.util.UserManager;
import com.zaltatro.cx.child.entry.entity.BindAlipayRequest;
import com.zaltatro.cx.child.entry.entity.BindPhoneRequest;
import com.zaltatro.cx.child.entry.entity.CaptchaRequest;
import com.zaltatro.cx.child.entry.entity.ThirdLoginRequest;
import com.zmxy.ZMCertification;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Wallet and recharge, and withdraw, through the screens against the backend stand-in. Each
 * test signs in a new account (WeChat sign-in with its own openid), so balances start at 0.
 */
@RunWith(RobolectricTestRunner.class)
public class PurseJobsTest {
    private StubServer server;
    private AccountApi api;

    @Before
    public void setUp() throws Exception {
        // Gets the server before the service, so it is in place for the first API call.
        server = TestBackend.server();
        api = ServiceCache.getService(AccountApi.class);
    }

    @After
    public void tearDown() {
        // Clears the payer a test may have set; with no payer, a payment is expected to fail.
        PayTask.setPayer(null);
        ZMCertification.setPassed(false);
    }

    @Test
    public void balanceShown() throws Exception {
        int id = logInNewAccount("purse-balance");
        // Seeds 25 coins and 3.5 gold on the server before the screen loads them.
        server.creditCoins(id, 25);
        server.creditGold(id, 3.5f);
        MineWealthActivity activity = Robolectric.buildActivity(MineWealthActivity.class).setup().get();
        View page = top(activity).getView();
        // The coins show in bean_value_tv and the gold, as "3.5", in corn_value_tv.
        waitFor(() -> "25".equals(text(page, R.id.bean_value_tv)) && "3.5".equals(text(page, R.id.corn_value_tv)));
    }

    @Test
    public void rechargeReachesAlipayAndStaysUnpaid() throws Exception {
        int id = logInNewAccount("purse-unpaid");
        RechargeActivity activity = openRecharge();
        // No payer is set, so the payment step is expected to fail with the failure toast text.
        click(activity.findViewById(R.id.recharge_tv));
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

        // The order is still created on the server once, even though it was never paid.
        assertEquals(1, server.ordersOf(id).size());
        assertEquals("0", text(activity.getWindow().getDecorView(), R.id.recharge_bean_balance_tv));
        // The server balance stays 0, checked with a delta of 0.
        assertEquals(0, api.getBalance().blockingFirst().data.kcoin, 0);
    }

    @Test
    public void paidOrderRaisesTheBalance() throws Exception {
        int id = logInNewAccount("purse-paid");
        // The person pays in Alipay: the order is marked paid on the server and Alipay answers 9000.
        PayTask.setPayer(orderInfo -> {
            // Takes the first &-separated field of the order string and strips its out_trade_no=
            // prefix; "out_trade_no=A1&x=y" gives "A1". This needs the order string to start with
            // that key.
            server.markOrderPaid(orderInfo.split("&")[0].substring("out_trade_no=".length()));
            return "9000";
        });
        RechargeActivity activity = openRecharge();
        // Picks the second price option (index 1), which the asserts below expect to credit 300.
        click(((ViewGroup) activity.findViewById(R.id.multilineRadioGroup)).getChildAt(1));
        click(activity.findViewById(R.id.recharge_tv));
        waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));

        // The screen, the cached user info and the server must all agree on 300.
        assertEquals("300", text(activity.getWindow().getDecorView(), R.id.recharge_bean_balance_tv));
        assertEquals(300, UserManager.getInstance().getUserInfo().getKcoin(), 0);
        assertEquals(300, api.getBalance().blockingFirst().data.kcoin, 0);
        assertEquals(1, server.ordersOf(id).size());
    }

    @Test
    public void bindPhoneAndAlipayWithCaptcha() throws Exception {
        String phone = "13900000101";
        logInNewAccount("purse-bind");
        ApplyCashActivity activity = Robolectric.buildActivity(ApplyCashActivity.class).setup().get();
        // Waits until the screen shows the unbound-account row.
        waitFor(() -> top(activity).getView().findViewById(R.id.account_unbind_rl).getVisibility() == View.VISIBLE);
        click(top(activity).getView().findViewById(R.id.account_unbind_rl));
        // No phone bound yet: getting a code opens the bind phone page first.
        click(top(activity).getView().findViewById(R.id.get_verification_tv));
        View bindPhone = top(activity).getView();
        // The bind phone page is now the topmost fragment.
        assertTrue(top(activity) instanceof BindPhoneFragment);
        type(bindPhone, R.id.user_phone_et, phone);
        click(bindPhone.findViewById(R.id.get_verification_tv));
        // The server records the code it would send, and the test reads it from there.
        waitFor(() -> server.captchaFor(phone) != null);
        type(bindPhone, R.id.verification_et, server.captchaFor(phone));
        click(bindPhone.findViewById(R.id.bind_tv));
        // Binding the phone leads straight on to the Alipay binding page.
        waitFor(() -> top(activity) instanceof BindAlipayFragment);

        View bindAlipay = top(activity).getView();
        click(bindAlipay.findViewById(R.id.get_verification_tv));
        // The tip appears once a code has been sent for the Alipay binding.
        waitFor(() -> bindAlipay.findViewById(R.id.verification_tip_tv).getVisibility() == View.VISIBLE);
        type(bindAlipay, R.id.alipay_account_name_et, "kid@example.com");
        type(bindAlipay, R.id.alipay_account_username_et, "张三");
        // Reads the phone's code again, after the second code request.
        type(bindAlipay, R.id.verification_et, server.captchaFor(phone));
        click(bindAlipay.findViewById(R.id.bind_tv));
        waitFor(() -> top(activity) instanceof ApplyCashFragment);
        // The withdraw page now shows the bound account.
        assertEquals("kid@example.com", text(top(activity).getView(), R.id.account_name_tv));
    }

    @Test
    public void withdrawNeedsRealNameAndEnoughGoldAndIsListed() throws Exception {
        String phone = "13900000102";
        int id = logInNewAccount("purse-withdraw");
        // Each binding is preceded by its own sendCaptcha and uses the code the server recorded
        // for the phone.
        api.sendCaptcha(new CaptchaRequest(3, phone)).blockingFirst();
        api.bindPhone(new BindPhoneRequest(phone, server.captchaFor(phone))).blockingFirst();
        api.sendCaptcha(new CaptchaRequest(4, phone)).blockingFirst();
        api.bindAlipay(new BindAlipayRequest("kid@example.com", "张三", server.captchaFor(phone))).blockingFirst();
        // 30 gold on the server, against which the amount options are checked.
        server.creditGold(id, 30);

        ApplyCashActivity activity = Robolectric.buildActivity(ApplyCashActivity.class).setup().get();
        ApplyCashFragment cash = (ApplyCashFragment) top(activity);
        // Opening the page shows the real-name dialog, tagged "zhima".
        waitFor(() -> dialog(cash, "zhima") != null);
        // Past the real-name dialog, the server still refuses the withdrawal.
        click(cash.getView().findViewById(R.id.apply_tv));
        waitFor(() -> "real-name check not passed".equals(ShadowToast.getTextOfLatestToast()));

        // The Zhima check does not pass until the test says so.
        click(dialog(cash, "zhima").getView().findViewById(R.id.dialog_ok));
        View auth = top(activity).getView();
        type(auth, R.id.user_name_et, "张三");
        type(auth, R.id.id_card_et, "110105200001011238");
        click(auth.findViewById(R.id.ok_tv));
        // Waits until the latest dialog is hidden.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // With the check not passed, the page stays on the real-name form.
        assertTrue(top(activity) instanceof RealNameAuthFragment);
        ZMCertification.setPassed(true);
        // Both the client check and the server flag are set before trying again.
        server.setRealNameVerified(id, true);
        click(auth.findViewById(R.id.ok_tv));
        // After a pass, the page returns to the cash fragment and shows the contract dialog,
        // tagged "sign".
        waitFor(() -> top(activity) == cash && dialog(cash, "sign") != null);
        click(dialog(cash, "sign").getView().findViewById(R.id.contract_agree_tv));
        waitFor(() -> dialog(cash, "sign") == null);

        // 50 is more gold than the 30 there is; 10 can be withdrawn.
        ViewGroup amounts = cash.getView().findViewById(R.id.multilineRadioGroup);
        click(amounts.getChildAt(1));
        assertFalse(cash.getView().findViewById(R.id.apply_tv).isEnabled());
        click(amounts.getChildAt(0));
        click(cash.getView().findViewById(R.id.apply_tv));
        // 30 - 10 leaves 20.
        waitFor(() -> "20".equals(text(cash.getView(), R.id.coin_balance_tv)));

        ApplyCashHistoryActivity history = Robolectric.buildActivity(ApplyCashHistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.history_recyclerview);
        // One row in the history, for a total of 10.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("10", text(history.getWindow().getDecorView(), R.id.apply_cash_total_tv));
    }

    /**
     * A new openid gives a new account, so its balances start at 0. The id is cast to int for the
     * server's seeding methods.
     */
    private int logInNewAccount(String openid) {
        ThirdLoginRequest request = new ThirdLoginRequest();
        request.openid = openid;
        request.login_type = 1;
        UserManager.getInstance().saveLogin(api.loginByThirdParty(request).blockingFirst().data);
        return (int) UserManager.getInstance().getUserInfo().getAccountId();
    }

    private RechargeActivity openRecharge() throws Exception {
        RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        ViewGroup prices = activity.findViewById(R.id.multilineRadioGroup);
        // Waits until the three price options have loaded from the server.
        waitFor(() -> prices.getChildCount() == 3);
        return activity;
    }

    /**
     * Idles first so pending fragment commits apply; returns null if no fragment has the tag or if
     * it is no longer added.
     */
    private static DialogFragment dialog(Fragment host, String tag) {
        idle();
        DialogFragment dialog = (DialogFragment) host.getChildFragmentManager().findFragmentByTag(tag);
        return dialog != null && dialog.isAdded() ? dialog : null;
    }

    /**
     * The last fragment in the support manager's list; an empty list makes get(-1) throw.
     */
    private static Fragment top(FragmentActivity activity) {
        idle();
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }

    private static String text(View root, int id) {
        // Throws if the id is missing or is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void click(View view) {
        view.performClick();
        idle();
    }

    /**
     * Unlike click, it does not idle the looper.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 600 rounds of a 50 ms sleep and a 50 ms looper advance, about 30 seconds, then
     * asserts the condition.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 600 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.call());
    }
}
