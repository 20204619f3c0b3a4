/*
 * Robolectric tests of what Home reacts to after a user action, a backend post, or a push opened
 * through driver.openPush with an action/data JSON payload. Each test signs in with returningUser
 * or stays a guest, starts Home, and then acts. Checks cover the screens opened, Home's chat badge
 * and packet float, the H5 tab's last URL, and task progress read back from the backend by
 * stage().
 */
package com.ql.shor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.ql.shor.qlive_ui.qlive_activity.QLiveAnchorCenterFollowActivity;
import com.ql.shor.qlive_ui.qlive_activity.QLiveHomeActivity;
import com.ql.shor.qlive_ui.qlive_activity.QLiveNewsDetailActivity;
import com.ql.shor.qlive_ui.qlive_activity.QLiveSuperPlayerActivity;
import com.ql.shor.qlive_ui.qlive_activity.QLiveTaskCenterActivity;
import com.ql.shor.qlive_ui.qlive_activity.QLiveUserTrendsActivity;
import com.ql.shor.qlive_ui.qlive_fragment.QLiveWebFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;


/** The events Home subscribes to, each posted by the app code a user's action runs, and the push links to anchor, moment, task and a public room. */
@RunWith(RobolectricTestRunner.class)
public class HomeEventsTest {
    /**
     * The rule gives each test a fresh driver, and each test starts Home itself.
     */
    @Rule
    public final AppDriver driver = new AppDriver().afterFirstStart();

    /**
     * Reads data.tasks.<task>.stage from getTaskInfo for this user. Tests poll until it reaches 1
     * after the matching action.
     */
    private int stage(JsonObject user, String task) {
        JsonObject info = driver.post("api/task/getTaskInfo", "uid", user.get("id").getAsString(), "token", user.get("token").getAsString());
        return info.getAsJsonObject("data").getAsJsonObject("tasks").getAsJsonObject(task).get("stage").getAsInt();
    }

    @Test
    public void taskPushOpensTheTaskCentreWhoseGoButtonShowsTheMeTab() {
        driver.returningUser("13800000001");
        QLiveHomeActivity home = driver.startHome();
        Activity task = driver.openPush("{\"action\":\"task\",\"data\":{}}");
        assertTrue(task instanceof QLiveTaskCenterActivity);
        // The check-in grid is ready once all 7 date cells are laid out. iv_online_state then
        // finishes the task screen and leaves Home on QLiveMyFragment.
        assertTrue(driver.pumpUntil(() -> ((RecyclerView) task.findViewById(R.id.rv_date)).getChildCount() == 7, 10000));
        AppDriver.click(task.findViewById(R.id.iv_online_state));
        assertTrue(task.isFinishing());
        assertEquals("QLiveMyFragment", AppDriver.shown(home).getClass().getSimpleName());
    }

    @Test
    public void aCheckInRefreshesTheUserHomeKeeps() {
        driver.returningUser("13800000001");
        QLiveHomeActivity home = driver.startHome();
        Activity task = driver.openPush("{\"action\":\"task\",\"data\":{}}");
        RecyclerView grid = task.findViewById(R.id.rv_date);
        assertTrue(driver.pumpUntil(() -> grid.getChildCount() == 7, 10000));
        // Tapping the first date cell checks in. The stored user JSON under "USER_REGIST" must
        // then show gold "550", and Home's my tab must show the same 550 after the task screen
        // closes.
        grid.getChildAt(0).findViewById(R.id.lin_item).performClick();
        assertTrue(driver.pumpUntil(() -> SPUtils.getInstance().getString("USER_REGIST").contains("\"gold\":\"550\""), 10000));
        task.finish();
        AppDriver.click(home.findViewById(R.id.my_tab));
        assertTrue(AppDriver.texts(AppDriver.shown(home).getView()).contains("550"));
    }

    @Test
    public void aNewsCommentCountsForTheCommentTask() {
        JsonObject user = driver.returningUser("13800000001");
        driver.startHome();
        Activity news = driver.openPush("{\"action\":\"news\",\"data\":{\"news_id\":\"1\",\"fr\":\"sportnews\"}}");
        assertTrue(news instanceof QLiveNewsDetailActivity);
        AppDriver.click(news.findViewById(R.id.tv_comment));
        DialogFragment box = null;
        // The loop keeps the last DialogFragment in the manager as the comment box. If none were
        // shown, box would stay null and the next line would throw.
        for (Fragment f : ((FragmentActivity) news).getSupportFragmentManager().getFragments()) if (f instanceof DialogFragment) box = (DialogFragment) f;
        View root = box.getDialog().getWindow().getDecorView();
        ((EditText) root.findViewById(R.id.et_input)).setText("好文章");
        AppDriver.click(root.findViewById(R.id.tv_send));
        // Sending a comment on the news page must move the backend's sendComment task to stage 1.
        assertTrue(driver.pumpUntil(() -> stage(user, "sendComment") == 1, 10000));
    }

    @Test
    public void publicRoomPushOpensTheRoomAndHalfAnHourWatchedCounts() {
        JsonObject user = driver.returningUser("13800000001");
        driver.startHome();
        Activity room = driver.enterRoom();
        assertTrue(room instanceof QLiveSuperPlayerActivity);
        // Thirty one-minute advances make 30 minutes in the room, and the backend's watchLive task
        // must then reach stage 1.
        for (int i = 0; i < 30; i++) driver.advance(Duration.ofMinutes(1));
        assertTrue(driver.pumpUntil(() -> stage(user, "watchLive") == 1, 10000));
    }

    @Test
    public void aMessageWhileInARoomShowsOnTheChatBadge() {
        driver.returningUser("13800000001");
        QLiveHomeActivity home = driver.startHome();
        Activity room = driver.enterRoom();
        assertTrue(room instanceof QLiveSuperPlayerActivity);
        // Home stays behind the room, and its badge must still count a message that arrives
        // meanwhile.
        badgeCountsAMessage(home);
    }

    /** A guest signs in from the "我" tab: the login change reloads the H5 page, and the chat badge counts the new user's messages. */
    @Test
    public void aLoginChangeReloadsTheH5PageAndTheBadgeFollowsTheNewUser() {
        QLiveHomeActivity home = driver.startHome();
        AppDriver.click(home.findViewById(R.id.home_tab));
        WebView page = ((QLiveWebFragment) AppDriver.shown(home)).webView;
        // Loading about:blank first means a later URL containing "/database?sp_source=9" can only
        // come from a reload.
        page.loadUrl("about:blank");
        AppDriver.click(home.findViewById(R.id.my_tab));
        // The my tab fills in asynchronously, so the test waits until rl_user exists before
        // tapping it.
        assertTrue(driver.pumpUntil(() -> home.findViewById(R.id.rl_user) != null, 5000));
        AppDriver.click(home.findViewById(R.id.rl_user));
        Activity login = driver.followStarts();
        ((EditText) login.findViewById(R.id.phone_number_et)).setText("13800000001");
        ((EditText) login.findViewById(R.id.pwd_et)).setText("123456");
        // The strategy checkbox is ticked before login_button.
        AppDriver.click(login.findViewById(R.id.user_strategy_cb));
        AppDriver.click(login.findViewById(R.id.login_button));
        assertTrue(driver.pumpUntil(() -> shadowOf(driver.app).peekNextStartedActivity() != null, 5000));
        // Home is singleTask: Android hands the intent to the Home already running
        Intent again = shadowOf(driver.app).getNextStartedActivity();
        // The new intent goes to the controller that owns this Home, as the system would deliver
        // it to a singleTask activity.
        for (ActivityController<? extends Activity> c : driver.started) if (c.get() == home) c.newIntent(again);
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("/database?sp_source=9"));

        badgeCountsAMessage(home);
    }

    /** 球迷小王 (10002) writes to 测试球迷 (10001): Home's chat badge counts it. */
    private void badgeCountsAMessage(QLiveHomeActivity home) {
        // The message element is built as JSON and sent as a string field of api/im/send, from
        // user 10002 to user 10001. The badge must become visible and read "1".
        JsonObject elem = new JsonObject();
        elem.addProperty("type", "text");
        elem.addProperty("text", "在吗");
        driver.post("api/im/send", "from", "10002", "to", "10001", "elem", elem.toString());
        TextView badge = home.findViewById(R.id.tv_chat_count);
        assertTrue(driver.pumpUntil(() -> badge.getVisibility() == View.VISIBLE && "1".equals(badge.getText().toString()), 10000));
    }

    /** The guest id arrives after start; Home then signs into IM with it and hears the notify group. */
    @Test
    public void aGuestJoinsImOnceTheGuestIdArrives() {
        QLiveHomeActivity home = driver.startHome();
        // Pumping 3 s gives the guest id time to arrive and Home time to join IM before anything
        // is sent.
        driver.pumpUntil(() -> false, 3000);
        JsonObject anchor = driver.login("13900000001");
        // A signed-in anchor sends a lucky-money package for live 501 with both only_ flags "0".
        // The guest's Home showing the packet float proves it heard the group message.
        driver.post("api/luckymoney/sendPackage", "uid", anchor.get("id").getAsString(), "token", anchor.get("token").getAsString(),
                "liveid", "501", "lm_id", "g1", "only_room", "0", "only_attent", "0");
        assertTrue(driver.pumpUntil(() -> AppDriver.packetFloat(home) != null
                && AppDriver.packetFloat(home).getVisibility() == View.VISIBLE, 10000));
    }

    @Test
    public void anchorPushOpensTheAnchorsPage() {
        driver.returningUser("13800000001");
        driver.startHome();
        // An anchor push for 20001 opens that anchor's page, and the test waits for the name to
        // load.
        Activity anchor = driver.openPush("{\"action\":\"anchor\",\"data\":{\"anchor_id\":\"20001\"}}");
        assertTrue(anchor instanceof QLiveAnchorCenterFollowActivity);
        assertTrue(driver.pumpUntil(() -> AppDriver.texts(anchor.getWindow().getDecorView()).contains("主播阿杰"), 10000));
    }

    @Test
    public void momentPushOpensTheMoment() {
        // No user signs in, so the moment push is shown to a guest. The moment's text must appear
        // once loaded.
        driver.startHome();
        Activity moment = driver.openPush("{\"action\":\"moment\",\"data\":{\"moment_id\":\"1\"}}");
        assertTrue(moment instanceof QLiveUserTrendsActivity);
        assertTrue(driver.pumpUntil(() -> AppDriver.texts(moment.getWindow().getDecorView()).contains("今晚利物浦主场，大家怎么看？"), 10000));
    }
}
