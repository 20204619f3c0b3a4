/*
 * Runs WeChat sign-in, phone binding and the update dialog end to end with Robolectric and the
 * backend behind AppDriver. loginScreen brings a guest from the splash screen to the login screen.
 * wechatUser then makes a WeChat package look installed and sets the account UMShareAPI hands
 * back, so tapping the WeChat button signs in with that openid. Results are checked in the stored
 * USER_REGIST JSON, in SPUtils flags and by asking the backend directly. tearDown clears the
 * static UMShareAPI account so it does not carry into the next test.
 */
package com.ql.shor;

import static com.ql.shor.AppDriver.chat;
import static com.ql.shor.AppDriver.click;
import static com.ql.shor.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.ql.shor.qlive_dialog.QLiveBindPhoneDialog;
import com.ql.shor.qlive_dialog.QLiveUpdateDialog;
import com.ql.shor.qlive_ui.qlive_activity.QLiveBindPhoneActivity;
import com.ql.shor.qlive_ui.qlive_activity.QLiveHomeActivity;
import com.ql.shor.qlive_ui.qlive_activity.QLivePhoneLoginActivity;
import com.ql.shor.qlive_ui.qlive_activity.QLiveSafetyVerificationActivity;
import com.ql.shor.qlive_ui.qlive_activity.QLiveSuperPlayerActivity;
import com.tencent.imsdk.v2.V2TIMManager;
import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;

/** WeChat sign-in, binding a phone after it or from the live room, and the blocking update answer (status 21). */
@RunWith(RobolectricTestRunner.class)
public class ThirdLoginTest {
    @Rule
    public final AppDriver driver = new AppDriver();

    @After
    public void tearDown() {
        UMShareAPI.signedInAs(null, null, null);
    }

    @Test
    public void wechatLoginOfABoundAccountOpensHome() {
        String phone = "13800000001";
        // Binds wx-10001 to the phone on the backend first, with the sms code the backend sent, so
        // the app's sign-in finds a bound account and goes straight to home.
        driver.post("api/user/sendCode", "mobile", phone);
        driver.post("api/user/wxlogin", "openid", "wx-10001", "access_token", "t", "account", phone, "smscode", driver.server.lastSmsCode(phone));
        Activity login = loginScreen();
        wechatUser("wx-10001");
        click(login.findViewById(R.id.tv_wechat));

        driver.awaitStart(QLiveHomeActivity.class);
        assertEquals("10001", storedUser().getString("id"));
        // Sign-in is complete only when the IM SDK also reports user 10001, which may come later,
        // hence the wait.
        assertTrue("IM sign-in", driver.pumpUntil(() -> "10001".equals(V2TIMManager.getInstance().getLoginUser()), 5000));
    }

    @Test
    public void unknownWechatUserBindsAPhoneWithPictureAndSmsCode() {
        Activity bind = bindScreenAfterWechat("wx-new");
        // The bind screen reached after WeChat offers a skip button.
        assertEquals("跳过", ((TextView) bind.findViewById(R.id.tv_skip)).getText().toString());
        String phone = "13700000021";
        type(bind, R.id.et_phone, phone);
        // captcha() gives the text the backend made for the picture the screen currently shows.
        type(bind, R.id.verification_pic_code_et, captcha(bind));
        TextView getCode = bind.findViewById(R.id.tv_getcode);
        click(getCode);
        // Once the sms is sent, the button stops being clickable while it counts down.
        assertTrue(driver.pumpUntil(() -> !getCode.isClickable(), 5000));
        // After 2 s the label counts seconds; 60 s later it reads 重新获取 and is usable again, so the
        // countdown has ended within 62 s of the click.
        driver.advance(Duration.ofSeconds(2));
        assertTrue(getCode.getText().toString(), getCode.getText().toString().endsWith("秒"));
        driver.advance(Duration.ofSeconds(60));
        assertEquals("重新获取", getCode.getText().toString());
        assertTrue(getCode.isClickable() && getCode.isEnabled());

        type(bind, R.id.et_code, driver.server.lastSmsCode(phone));
        click(bind.findViewById(R.id.tv_submit));
        driver.awaitStart(QLiveHomeActivity.class);
        assertEquals(phone, storedUser().getString("account"));
        // The backend must now report the openid as bound to a phone.
        assertEquals("1", driver.post("api/user/checkThirdBindPhone", "third_source", "wx", "openid", "wx-new").getAsJsonObject("data").get("bind_phone").getAsString());
    }

    @Test
    public void skippingTheBindingSignsInWithoutAPhone() {
        Activity bind = bindScreenAfterWechat("wx-skip");
        click(bind.findViewById(R.id.tv_skip));

        driver.awaitStart(QLiveHomeActivity.class);
        // Skipping stores a user with an empty account and keeps isFromThirdLogin and the openid,
        // the same keys the room test sets by hand.
        assertEquals("", storedUser().getString("account"));
        assertTrue(SPUtils.getInstance().getBoolean("isFromThirdLogin"));
        assertEquals("wx-skip", SPUtils.getInstance().getString("openid"));
    }

    @Test
    public void wrongPictureCodeSendsNoSmsAndShowsANewPicture() {
        Activity bind = bindScreenAfterWechat("wx-typo");
        String phone = "13700000022";
        // The uuid names the picture shown; keeping the first one lets the test see it change.
        String first = uuid(bind);
        // Called only for its wait, so the first picture has loaded before the wrong code is
        // typed.
        captcha(bind);
        type(bind, R.id.et_phone, phone);
        type(bind, R.id.verification_pic_code_et, "abcd");
        click(bind.findViewById(R.id.tv_getcode));

        // A wrong code must make the screen load a new picture with a new uuid, while no sms
        // reaches the phone and the button stays clickable.
        assertTrue(driver.pumpUntil(() -> !first.equals(uuid(bind)), 5000));
        assertNotNull(captcha(bind));
        assertNull(driver.server.lastSmsCode(phone));
        assertTrue(bind.findViewById(R.id.tv_getcode).isClickable());
    }

    @Test
    public void roomGiftOfAnAccountWithoutPhoneAsksToBindIt() {
        // a returning user who signed in with WeChat and skipped the binding, as the app stored it
        JsonObject user = driver.post("api/user/wxlogin", "openid", "wx-room", "access_token", "tok").getAsJsonObject("data");
        // USER_REGIST holds the user JSON the backend returned for this openid, which has no phone
        // bound.
        SPUtils.getInstance().put("USER_REGIST", user.toString());
        SPUtils.getInstance().put("isFromThirdLogin", true);
        SPUtils.getInstance().put("thirdSource", "wx");
        SPUtils.getInstance().put("openid", "wx-room");
        SPUtils.getInstance().put("access_token", "tok");
        QLiveSuperPlayerActivity room = enterRoom();

        // With no phone on the account, the gift button brings up the bindPhone dialog fragment
        // instead of the gifts.
        click(chat(room).getView().findViewById(R.id.chat_gitf_iv));
        // The fragment, its dialog and the dialog's showing are checked in turn, since the
        // fragment can be found before its dialog exists.
        assertTrue(driver.pumpUntil(() -> bindDialog(room) != null && bindDialog(room).getDialog() != null && bindDialog(room).getDialog().isShowing(), 5000));
        // tv_bind leads to the safety verification screen, not to the bind screen used after
        // sign-in.
        click(bindDialog(room).getDialog().findViewById(R.id.tv_bind));
        Activity verify = driver.followStarts();
        assertTrue(String.valueOf(verify), verify instanceof QLiveSafetyVerificationActivity);

        String phone = "13700000023";
        type(verify, R.id.et_phone, phone);
        click(verify.findViewById(R.id.tv_getcode));
        TextView getCode = verify.findViewById(R.id.tv_getcode);
        // This screen asks for no picture code: the sms goes out directly and the countdown
        // starts.
        assertTrue(driver.pumpUntil(() -> getCode.getText().toString().endsWith("秒"), 5000));
        type(verify, R.id.et_code, driver.server.lastSmsCode(phone));
        click(verify.findViewById(R.id.tv_submit));
        // Submitting finishes only the verification screen; the room stays open and the stored
        // account now holds the phone.
        assertTrue(driver.pumpUntil(verify::isFinishing, 5000));
        assertEquals(phone, storedUser().getString("account"));
        assertFalse(room.isFinishing());
        // now the gift button opens the gifts
        click(chat(room).getView().findViewById(R.id.chat_gitf_iv));
        assertTrue(driver.pumpUntil(() -> room.findViewById(R.id.ll_gift_panel).getVisibility() == View.VISIBLE, 5000));
        assertEquals("1", driver.post("api/user/checkThirdBindPhone", "third_source", "wx", "openid", "wx-room").getAsJsonObject("data").get("bind_phone").getAsString());
    }

    @Test
    public void status21OnAReachedRequestShowsTheBlockingUpdateDialog() {
        driver.returningUser("13800000001");
        // isFirst set to false keeps the privacy dialog from blocking home.
        SPUtils.getInstance().put("isFirst", false);
        Activity home = driver.startHome();
        assertTrue(driver.pumpUntil(() -> "10001".equals(V2TIMManager.getInstance().getLoginUser()), 5000));
        // From here on the backend requires version 9.0.0, so the request made when the push is
        // opened gets the blocking answer.
        driver.server.requireAppVersion("9.0.0");
        driver.openPush(AppDriver.ROOM_501);

        assertTrue(driver.pumpUntil(() -> AppDriver.showing(QLiveUpdateDialog.class) != null, 10000));
        Dialog update = AppDriver.showing(QLiveUpdateDialog.class);
        assertTrue(AppDriver.texts(update.getWindow().getDecorView()).contains("修复已知问题"));
        // Back must not close the dialog, no room may have started, and closing the dialog
        // finishes home.
        update.onBackPressed();
        assertTrue(update.isShowing());
        assertTrue(driver.started.stream().noneMatch(c -> c.get() instanceof QLiveSuperPlayerActivity));
        click(update.findViewById(R.id.rl_close));
        assertTrue(home.isFinishing());
    }

    // ---- helpers ----

    /** The phone has WeChat, and WeChat answers with this user. */
    private void wechatUser(String openid) {
        // Installs a package named com.tencent.mm in Robolectric's package manager, then sets the
        // openid and nickname that UMShareAPI returns at sign-in.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        shadowOf(driver.app.getPackageManager()).installPackage(wechat);
        UMShareAPI.signedInAs(openid, "微信昵称", "");
    }

    /**
     * Signs in with an openid that has no phone on the backend, waits for the bind screen and
     * checks its prompt.
     */
    private Activity bindScreenAfterWechat(String openid) {
        Activity login = loginScreen();
        wechatUser(openid);
        click(login.findViewById(R.id.tv_wechat));
        Activity bind = driver.awaitStart(QLiveBindPhoneActivity.class);
        assertTrue(AppDriver.texts(bind.getWindow().getDecorView()).contains("为了您的账号安全，请验证手机号"));
        return bind;
    }

    /** A guest agrees to the privacy terms, taps the profile header on the "我" tab and ticks the agreement. */
    private Activity loginScreen() {
        // Starts as on a first install: agree to privacy, run the 4 s countdown, then follow the
        // start to home.
        driver.launch();
        assertTrue(driver.pumpUntil(() -> AppDriver.latestDialog() != null && AppDriver.latestDialog().isShowing(), 10000));
        click(AppDriver.latestDialog().findViewById(R.id.btn_agree));
        driver.advance(Duration.ofSeconds(4));
        Activity home = driver.followStarts();
        assertTrue(home instanceof QLiveHomeActivity);
        click(home.findViewById(R.id.my_tab));
        assertTrue(driver.pumpUntil(() -> home.findViewById(R.id.rl_user) != null, 5000));
        click(home.findViewById(R.id.rl_user));
        Activity login = driver.followStarts();
        assertTrue(login instanceof QLivePhoneLoginActivity);
        CheckBox box = login.findViewById(R.id.user_strategy_cb);
        // A click toggles the box, so it is clicked only when unticked.
        if (!box.isChecked()) click(box);
        return login;
    }

    private QLiveSuperPlayerActivity enterRoom() {
        // Not a first start, so no privacy dialog stands in front of home before the driver enters
        // the room.
        SPUtils.getInstance().put("isFirst", false);
        driver.startHome();
        return driver.enterRoom();
    }

    private static QLiveBindPhoneDialog bindDialog(FragmentActivity a) {
        // Null when no fragment is under the tag bindPhone or it is of another type.
        Fragment f = a.getSupportFragmentManager().findFragmentByTag("bindPhone");
        return f instanceof QLiveBindPhoneDialog ? (QLiveBindPhoneDialog) f : null;
    }

    /** The id of the picture code the screen shows. */
    private static String uuid(Activity bind) {
        try {
            // uuid is a private field of the bind activity, so reflection reads it; a reflection
            // failure fails the test as an AssertionError.
            Field f = QLiveBindPhoneActivity.class.getDeclaredField("uuid");
            f.setAccessible(true);
            return String.valueOf(f.get(bind));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** What the picture the screen loaded from the backend reads. */
    private String captcha(Activity bind) {
        // The backend keeps the text for each uuid it served, so the wait ends once the screen has
        // fetched a picture for its current uuid.
        assertTrue("picture code loaded", driver.pumpUntil(() -> driver.server.captchaText(uuid(bind)) != null, 10000));
        return driver.server.captchaText(uuid(bind));
    }

    private static JSONObject storedUser() {
        // The user is kept as a JSON string under USER_REGIST; parsing it gives the id and account
        // fields the tests compare.
        return JSON.parseObject(SPUtils.getInstance().getString("USER_REGIST"));
    }

}
