/*
 * Drives the account screens end to end under Robolectric through AppDriver. Each test reaches a
 * screen by tapping from the splash or Home, types into fields and taps buttons. It then pumps the
 * main looper until a toast, a finish or an activity start shows up. Checks read the user JSON
 * stored under "USER_REGIST", the token in MyUserInstance, and the backend itself through direct
 * posts. The helpers at the end build two starting points: a guest who accepts the privacy dialog
 * on first start, or a returning user whose backend login answer is stored before launch.
 */
package com.ql.shor;

import static com.ql.shor.AppDriver.click;
import static com.ql.shor.AppDriver.toast;
import static com.ql.shor.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.ql.shor.qlive_ui.qlive_activity.QLiveBindPhoneActivity;
import com.ql.shor.qlive_ui.qlive_activity.QLiveCancelAccountActivity;
import com.ql.shor.qlive_ui.qlive_activity.QLiveChangePassWordActivity;
import com.ql.shor.qlive_ui.qlive_activity.QLiveHomeActivity;
import com.ql.shor.qlive_ui.qlive_activity.QLivePhoneLoginActivity;
import com.ql.shor.qlive_ui.qlive_activity.QLivePushRightSetupActivity;
import com.ql.shor.qlive_ui.qlive_activity.QLiveRegisterAndPasswordActivity;
import com.ql.shor.qlive_ui.qlive_activity.QLiveSettingActivity;
import com.ql.shor.qlive_ui.qlive_activity.QLiveWebShopActivity;
import com.ql.shor.qlive_util.MyUserInstance;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The account screens, reached from the app's start: login, register, reset, settings. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * JUnit makes a new AccountTest instance for each test, so the driver's constructor runs each
     * time: it clears prefs and the user singleton and starts a new server. after() stops the
     * activities and the server.
     */
    @Rule
    public final AppDriver driver = new AppDriver();

    // ---- the jobs ----

    @Test
    public void guestLogsInWithPhoneAndPassword() {
        Activity login = loginScreenFromMyTab();
        // A seed account; AppDriver.login signs seed users in with the same password 123456.
        type(login, R.id.phone_number_et, "13800000001");
        type(login, R.id.pwd_et, "123456");
        // Login refuses to proceed without the agreement box, as
        // loginFormChecksFieldsAgreementAndShowsServerMessage shows, so it is ticked first.
        tick(login);
        click(login.findViewById(R.id.login_button));

        // awaitStart pumps until Home is requested, then starts it.
        Activity home = driver.awaitStart(QLiveHomeActivity.class);
        assertTrue(login.isFinishing());
        // The app persists the backend's user object as a JSON string under this key.
        JSONObject stored = JSON.parseObject(SPUtils.getInstance().getString("USER_REGIST"));
        assertEquals("10001", stored.getString("id"));
        assertTrue(MyUserInstance.getInstance().hasToken());
        // IM sign-in finishes asynchronously after login, so the test pumps for up to 5 s instead
        // of asserting at once.
        assertTrue("IM sign-in", driver.pumpUntil(() -> "10001".equals(V2TIMManager.getInstance().getLoginUser()), 5000));
        click(home.findViewById(R.id.my_tab));
        // A condition that is always false just runs the looper for 200 ms so the tab can render;
        // the result is ignored.
        driver.pumpUntil(() -> false, 200);
        // texts() reads every visible TextView in the window, so the check passes wherever on the
        // tab the text appears.
        assertTrue(AppDriver.texts(home.getWindow().getDecorView()).contains("测试球迷"));
    }

    @Test
    public void registerWithSmsCodeThenLogIn() {
        Activity login = loginScreenFromMyTab();
        tick(login);
        click(login.findViewById(R.id.register_tv));
        // followStarts starts every pending intent and returns the last one.
        Activity reg = driver.followStarts();
        assertTrue(reg instanceof QLiveRegisterAndPasswordActivity);

        String phone = "13700000009";
        type(reg, R.id.phone_number_et, phone);
        click(reg.findViewById(R.id.verification_code));
        // The SMS request goes over the network, so the toast only appears after the server
        // answers.
        assertTrue(driver.pumpUntil(() -> "验证码已发送".equals(toast()), 5000));
        assertFalse(reg.findViewById(R.id.verification_code).isEnabled());
        // lastSmsCode reads the code the server issued for this phone, so the test needs no fixed
        // code.
        type(reg, R.id.verification_code_et, driver.server.lastSmsCode(phone));
        type(reg, R.id.pwd_et, "abc123");
        click(reg.findViewById(R.id.next_tv));
        // The register screen finishes itself on success, and the earlier login activity stays
        // usable, so the same object gets the next typing.
        assertTrue(driver.pumpUntil(reg::isFinishing, 5000));
        assertEquals("注册成功", toast());

        type(login, R.id.phone_number_et, phone);
        type(login, R.id.pwd_et, "abc123");
        click(login.findViewById(R.id.login_button));
        driver.awaitStart(QLiveHomeActivity.class);
        // The stored account equals the new phone, which shows the freshly registered account is
        // the one signed in.
        assertEquals(phone, JSON.parseObject(SPUtils.getInstance().getString("USER_REGIST")).getString("account"));
    }

    @Test
    public void forgotPasswordSetsANewOne() {
        Activity login = loginScreenFromMyTab();
        // The box is never ticked in this test, so the reset flow is exercised without the
        // agreement.
        click(login.findViewById(R.id.forge_password));
        Activity reset = driver.followStarts();
        assertTrue(reset instanceof QLiveRegisterAndPasswordActivity);

        type(reset, R.id.phone_number_et, "13800000002");
        click(reset.findViewById(R.id.verification_code));
        assertTrue(driver.pumpUntil(() -> "验证码已发送".equals(toast()), 5000));
        type(reset, R.id.verification_code_et, driver.server.lastSmsCode("13800000002"));
        type(reset, R.id.pwd_et, "newpass1");
        click(reset.findViewById(R.id.next_tv));
        assertTrue(driver.pumpUntil(reset::isFinishing, 5000));
        assertEquals("修改成功", toast());

        // Asks the backend directly: the envelope's status is 1 with the old password and 0 with
        // the new one.
        assertEquals(1, driver.post("api/user/login", "account", "13800000002", "pwd", "123456").get("status").getAsInt());
        assertEquals(0, driver.post("api/user/login", "account", "13800000002", "pwd", "newpass1").get("status").getAsInt());
    }

    @Test
    public void wechatLoginNeedsTheAgreementAndAClient() {
        Activity login = loginScreenFromMyTab();
        click(login.findViewById(R.id.tv_wechat));
        // click() idles the looper, so this check-only toast is already there without pumping.
        assertEquals("请勾选同意《隐私策略》和《用户协议》", toast());

        tick(login);
        click(login.findViewById(R.id.tv_wechat));
        // 300 ms lets the tap's follow-up work post its toast before it is read.
        driver.pumpUntil(() -> false, 300);
        // The sign-in stand-in has no WeChat client to hand over to.
        assertEquals("请下载安装微信客户端", toast());
        // startedNext only peeks, so this checks that no bind-phone screen was requested without
        // consuming any intent.
        assertFalse(driver.startedNext(QLiveBindPhoneActivity.class));
        assertFalse(MyUserInstance.getInstance().hasToken());
    }

    @Test
    public void changePasswordFromSettings() {
        // Signs the account in on the backend, stores the answer, then launches as a returning
        // user.
        Activity settings = settingsAs("13800000001");
        click(settings.findViewById(R.id.rl_change));
        Activity change = driver.followStarts();
        assertTrue(change instanceof QLiveChangePassWordActivity);

        // This form's phone field id is phone_number, unlike the _et ids on the other forms.
        type(change, R.id.phone_number, "13800000001");
        click(change.findViewById(R.id.verification_code));
        // Here success of the SMS request is read from the button turning disabled rather than
        // from a toast.
        assertTrue(driver.pumpUntil(() -> !change.findViewById(R.id.verification_code).isEnabled(), 5000));
        type(change, R.id.verification_code_et, driver.server.lastSmsCode("13800000001"));
        type(change, R.id.pwd_et, "654321");
        click(change.findViewById(R.id.next_tv));
        assertTrue(driver.pumpUntil(change::isFinishing, 5000));
        assertEquals("修改成功", toast());
        assertEquals(0, driver.post("api/user/login", "account", "13800000001", "pwd", "654321").get("status").getAsInt());
    }

    @Test
    public void logoutFromSettingsOpensLogin() {
        Activity settings = settingsAs("13800000001");
        TextView exit = settings.findViewById(R.id.tv_exit);
        assertEquals("退出登录", exit.getText().toString());
        click(exit);
        Dialog confirm = awaitDialog();
        assertTrue(AppDriver.texts(confirm.getWindow().getDecorView()).contains("确定要退出登录吗？"));
        click(confirm.findViewById(R.id.tv_confirm));

        // Confirming must open login, finish settings, remove the stored user (getString falls
        // back to null) and drop the token.
        assertTrue(driver.followStarts() instanceof QLivePhoneLoginActivity);
        assertTrue(settings.isFinishing());
        assertNull(SPUtils.getInstance().getString("USER_REGIST", null));
        assertFalse(MyUserInstance.getInstance().hasToken());
    }

    @Test
    public void guestSettingsOfferLogin() {
        Activity home = homeAsGuest();
        Activity settings = settingsFrom(home);
        // For a guest the cancel-account row is hidden, and the exit row's text changes.
        assertEquals(View.GONE, settings.findViewById(R.id.rl_cancelAccount).getVisibility());
        TextView exit = settings.findViewById(R.id.tv_exit);
        assertEquals("立刻登录", exit.getText().toString());
        click(exit);
        click(awaitDialog().findViewById(R.id.tv_confirm));
        assertTrue(driver.followStarts() instanceof QLivePhoneLoginActivity);
    }

    @Test
    public void cancelAccountSendsTheApplication() {
        Activity settings = settingsAs("13800000002");
        click(settings.findViewById(R.id.rl_cancelAccount));
        Activity cancel = driver.followStarts();
        assertTrue(cancel instanceof QLiveCancelAccountActivity);
        click(cancel.findViewById(R.id.tv_submit));
        // An empty reason is rejected before any request, so no pumping is needed.
        assertEquals("请填写注销原因", toast());

        type(cancel, R.id.et_reason, "不再使用");
        click(cancel.findViewById(R.id.tv_submit));
        assertTrue(driver.pumpUntil(cancel::isFinishing, 5000));
        assertEquals("注销申请已提交，审核通过后账号将被注销", toast());

        // The settings activity is still open after the cancel screen finished, so the row can be
        // tapped again for a second application.
        click(settings.findViewById(R.id.rl_cancelAccount));
        Activity again = driver.followStarts();
        type(again, R.id.et_reason, "不再使用");
        click(again.findViewById(R.id.tv_submit));
        assertTrue(driver.pumpUntil(() -> "已提交过注销申请，请耐心等待".equals(toast()), 5000));
        // When the backend refuses a repeat application, the cancel screen stays open.
        assertFalse(again.isFinishing());
    }

    @Test
    public void settingsRowsShowVersionCacheAndPages() {
        Activity settings = settingsFrom(homeAsGuest());
        assertEquals("1.0.0", ((TextView) settings.findViewById(R.id.tv_version)).getText().toString());
        click(settings.findViewById(R.id.rl_version));
        assertTrue(driver.pumpUntil(() -> "当前已是最新版本".equals(toast()), 2000));

        click(settings.findViewById(R.id.tv_cache));
        // After the cache row is tapped, the size text must begin with "0".
        assertTrue(((TextView) settings.findViewById(R.id.tv_cache)).getText().toString().startsWith("0"));

        click(settings.findViewById(R.id.rl_push_setup));
        // followStarts consumes the push setup start, so the next intent taken below is the about
        // page's.
        assertTrue(driver.followStarts() instanceof QLivePushRightSetupActivity);
        click(settings.findViewById(R.id.rl_forus));
        // getNextStartedActivity pops the intent without starting it, which is enough to check its
        // class and jump_url extra.
        Intent about = shadowOf(driver.app).getNextStartedActivity();
        assertEquals(QLiveWebShopActivity.class.getName(), about.getComponent().getClassName());
        assertTrue(about.getStringExtra("jump_url").contains("/mobile/about"));
    }

    // ---- the rules and error paths ----

    @Test
    public void loginFormChecksFieldsAgreementAndShowsServerMessage() {
        Activity login = loginScreenFromMyTab();
        // The checks run in order (phone, password, agreement), and each tap shows only the first
        // failing message, so fields are filled one at a time.
        click(login.findViewById(R.id.login_button));
        assertEquals("请输入手机号", toast());
        type(login, R.id.phone_number_et, "13800000001");
        click(login.findViewById(R.id.login_button));
        assertEquals("请输入密码", toast());
        type(login, R.id.pwd_et, "wrong-pass");
        click(login.findViewById(R.id.login_button));
        assertEquals("请勾选同意《隐私策略》和《用户协议》", toast());

        tick(login);
        click(login.findViewById(R.id.login_button));
        // String.valueOf guards a null toast before the reply arrives; contains tolerates extra
        // text around the server's message.
        assertTrue(driver.pumpUntil(() -> String.valueOf(toast()).contains("账号或密码错误"), 5000));
        assertFalse(driver.startedNext(QLiveHomeActivity.class));
        assertFalse(MyUserInstance.getInstance().hasToken());
    }

    @Test
    public void registerNeedsTheRightSmsCode() {
        Activity login = loginScreenFromMyTab();
        tick(login);
        click(login.findViewById(R.id.register_tv));
        Activity reg = driver.followStarts();

        click(reg.findViewById(R.id.verification_code));
        assertEquals("请输入手机号", toast());
        // Seven digits fail the phone format check before any code is sent.
        type(reg, R.id.phone_number_et, "1370000");
        click(reg.findViewById(R.id.verification_code));
        assertEquals("请输入正确的手机号码", toast());

        String phone = "13700000008";
        type(reg, R.id.phone_number_et, phone);
        type(reg, R.id.pwd_et, "abc123");
        click(reg.findViewById(R.id.next_tv));
        // With the code field still empty, the form asks for complete input.
        assertEquals("请填写完整信息", toast());
        type(reg, R.id.verification_code_et, "123456");
        click(reg.findViewById(R.id.next_tv));
        // A code typed before any was requested is refused by the server.
        assertTrue(driver.pumpUntil(() -> "请先获取验证码".equals(toast()), 5000));

        click(reg.findViewById(R.id.verification_code));
        assertTrue(driver.pumpUntil(() -> "验证码已发送".equals(toast()), 5000));
        String code = driver.server.lastSmsCode(phone);
        // Picks a code that is sure to differ from the issued one: if 111111 was issued, 222222 is
        // typed, otherwise 111111.
        type(reg, R.id.verification_code_et, code.equals("111111") ? "222222" : "111111");
        click(reg.findViewById(R.id.next_tv));
        assertTrue(driver.pumpUntil(() -> "验证码错误".equals(toast()), 5000));
        assertFalse(reg.isFinishing());
        // Status 1 from login proves that the account was not created.
        assertEquals(1, driver.post("api/user/login", "account", phone, "pwd", "abc123").get("status").getAsInt());
    }

    @Test
    public void expiredTokenSignsOutToLogin() {
        JsonObject user = driver.login("13800000001");
        // Keeps a real login answer but swaps the token, so the app starts signed in, and the
        // first authenticated request, the cancel-account submit, is answered as expired.
        user.addProperty("token", "no-longer-valid");
        Activity settings = settingsFrom(homeAs(user));
        click(settings.findViewById(R.id.rl_cancelAccount));
        Activity cancel = driver.followStarts();
        type(cancel, R.id.et_reason, "不再使用");
        click(cancel.findViewById(R.id.tv_submit));

        assertTrue(driver.pumpUntil(() -> "登录信息已过期请重新登陆".equals(toast()), 5000));
        assertTrue(driver.followStarts() instanceof QLivePhoneLoginActivity);
        assertNull(SPUtils.getInstance().getString("USER_REGIST", null));
        // Both screens finishing shows the app cleared its stack down to login.
        assertTrue(cancel.isFinishing() && settings.isFinishing());
    }

    // ---- helpers ----

    private Activity homeAsGuest() {
        // With cleared prefs this is a first start, so the splash shows the privacy dialog before
        // its countdown.
        Activity splash = driver.launch();
        assertTrue(driver.pumpUntil(() -> AppDriver.latestDialog() != null && AppDriver.latestDialog().isShowing(), 10000));
        click(AppDriver.latestDialog().findViewById(R.id.btn_agree));
        // Runs the splash's four-second countdown so that it asks for Home.
        driver.advance(Duration.ofSeconds(4));
        Activity home = driver.followStarts();
        assertTrue(home instanceof QLiveHomeActivity);
        return home;
    }

    /** A returning user: the app restores what the backend's login answered. */
    private Activity homeAs(JsonObject user) {
        // Marks the privacy terms as agreed so the splash skips the dialog; the stored user must
        // be in place before startHome launches.
        driver.afterFirstStart();
        SPUtils.getInstance().put("USER_REGIST", user.toString());
        return driver.startHome();
    }

    private Activity settingsAs(String account) {
        return settingsFrom(homeAs(driver.login(account)));
    }

    private Activity settingsFrom(Activity home) {
        openMyTab(home);
        click(home.findViewById(R.id.rl_setting));
        Activity settings = driver.followStarts();
        assertTrue(settings instanceof QLiveSettingActivity);
        return settings;
    }

    /** A guest taps the profile header on the "我" tab, which asks for a login. */
    private Activity loginScreenFromMyTab() {
        Activity home = homeAsGuest();
        openMyTab(home);
        click(home.findViewById(R.id.rl_user));
        Activity login = driver.followStarts();
        assertTrue(login instanceof QLivePhoneLoginActivity);
        return login;
    }

    private void openMyTab(Activity home) {
        click(home.findViewById(R.id.my_tab));
        // The tab's views are not there right after the click, so the helper waits for the
        // settings row.
        assertTrue(driver.pumpUntil(() -> home.findViewById(R.id.rl_setting) != null, 5000));
    }

    private Dialog awaitDialog() {
        // latestDialog is null until a dialog has been created, hence the null check inside the
        // wait.
        assertTrue(driver.pumpUntil(() -> AppDriver.latestDialog() != null && AppDriver.latestDialog().isShowing(), 5000));
        return AppDriver.latestDialog();
    }

    private static void tick(Activity login) {
        CheckBox box = login.findViewById(R.id.user_strategy_cb);
        // Clicks only when unchecked, since a click on a checked box would clear it; calling the
        // helper twice is harmless.
        if (!box.isChecked()) click(box);
    }
}
