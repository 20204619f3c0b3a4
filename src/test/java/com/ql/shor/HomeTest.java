/*
 * Drives the app from its launcher, or from an intent carrying a push, through the splash into
 * Home, then checks each Home behaviour against the backend held by the driver rule. Each test
 * first sets up state: server config switches, a returning user, stored online time, or packets
 * sent through the backend's API. It then starts Home with startHome, taps views or delivers a
 * push or IM message, and pumps until the expected fragment, dialog, toast, pop-up or backend
 * state appears. Activities that Home asks for are read either as started activities through
 * driver.nextStarted or only as intents through nextIntent.
 */
package com.ql.shor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.ql.shor.qlive_dialog.QLiveCommonTitleDialog;
import com.ql.shor.qlive_dialog.QLiveHomeDialog;
import com.ql.shor.qlive_dialog.QLiveLivePriceDialog;
import com.ql.shor.qlive_dialog.QLivePassWordDialog;
import com.ql.shor.qlive_dialog.QLiveUpdateDialog;
import com.ql.shor.qlive_jpush.QLiveJPushReceiver;
import com.ql.shor.qlive_ui.qlive_activity.QLiveHomeActivity;
import com.ql.shor.qlive_ui.qlive_activity.QLiveMallActivity;
import com.ql.shor.qlive_ui.qlive_activity.QLiveMatchInfoActivity;
import com.ql.shor.qlive_ui.qlive_activity.QLiveNewsDetailActivity;
import com.ql.shor.qlive_ui.qlive_activity.QLivePhoneLoginActivity;
import com.ql.shor.qlive_ui.qlive_activity.QLiveSuperPlayerActivity;
import com.ql.shor.qlive_util.MyUserInstance;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

import cn.jpush.android.api.NotificationMessage;

/** The home screen from the app's start: tabs, the "我" hub, pop-ups, online time, red packets, push links, rooms, IM notices. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * JUnit builds a new test instance for each method, so each test gets its own driver, set up
     * by afterFirstStart; every app, clock and backend access below goes through it.
     */
    @Rule
    public final AppDriver driver = new AppDriver().afterFirstStart();

    /**
     * Lets the splash finish, then starts exactly one pending activity, which must be Home. With a
     * supplied intent, the splash must carry its extras on to Home, as the race push test relies
     * on.
     */
    private QLiveHomeActivity startHome(Intent launch) {
        // A null launch uses the plain launcher entry; a supplied intent lets a test attach extras
        // such as a push payload.
        Activity splash = launch == null ? driver.launch() : driver.start(launch);
        driver.passSplash(splash);
        // only the Home the splash asked for: what Home then asks for is left to the test
        Activity home = driver.start(org.robolectric.Shadows.shadowOf(driver.app).getNextStartedActivity());
        // Fails here if the splash asked for some other screen, rather than failing later on a bad
        // cast.
        assertTrue(home instanceof QLiveHomeActivity);
        return (QLiveHomeActivity) home;
    }

    private QLiveHomeActivity startHome() {
        return startHome(null);
    }

    /** The next activity the app asked for, without starting it. */
    private Intent nextIntent() {
        // Pumps for up to 10 s, because Home may ask for the activity only after a delay or a
        // backend reply; peek leaves the request queued, so the get that follows still finds it.
        driver.pumpUntil(() -> org.robolectric.Shadows.shadowOf(driver.app).peekNextStartedActivity() != null, 10000);
        return org.robolectric.Shadows.shadowOf(driver.app).getNextStartedActivity();
    }

    @Test
    public void tabsShowTheirFragments() {
        QLiveHomeActivity home = startHome();
        // Home opens on the score fragment; expected[i] pairs with tabs[i], and the match tab
        // comes last, so going back to the first tab must bring the score fragment back.
        assertEquals("QLiveHomeScoreFragment", AppDriver.shown(home).getClass().getSimpleName());
        String[] expected = {"QLiveMicroVideoFragment", "QLiveWebFragment", "QLiveConversationListFragment", "QLiveMyFragment", "QLiveHomeScoreFragment"};
        int[] tabs = {R.id.video_tab, R.id.home_tab, R.id.chat_tab, R.id.my_tab, R.id.match_tab};
        for (int i = 0; i < tabs.length; i++) {
            home.findViewById(tabs[i]).performClick();
            // A condition that is never true makes the pump run its full 200 ms, which gives the
            // fragment change time to commit before shown() is read.
            driver.pumpUntil(() -> false, 200);
            assertEquals(expected[i], AppDriver.shown(home).getClass().getSimpleName());
        }
    }

    @Test
    public void chatTabIsHiddenWhenTheConfigSwitchesItOff() {
        // A value of "0" for this key must hide the chat tab; the click afterwards checks that the
        // other tabs still switch.
        driver.server.setConfig("switch_room_operate", "0");
        QLiveHomeActivity home = startHome();
        assertEquals(View.GONE, home.findViewById(R.id.chat_tab).getVisibility());
        home.findViewById(R.id.my_tab).performClick();
        driver.pumpUntil(() -> false, 200);
        assertEquals("QLiveMyFragment", AppDriver.shown(home).getClass().getSimpleName());
    }

    @Test
    public void myTabShowsTheUserAndOpensTheirScreens() {
        driver.returningUser("13800000001");
        QLiveHomeActivity home = startHome();
        home.findViewById(R.id.my_tab).performClick();
        driver.pumpUntil(() -> false, 200);
        View my = AppDriver.shown(home).getView();
        List<String> texts = AppDriver.texts(my);
        // The texts list is the failure message, so a failed check shows every text that was
        // found; the user's nick name and the 500 gold balance must both be there.
        assertTrue(texts.toString(), texts.contains("测试球迷") && texts.contains("500"));
        my.findViewById(R.id.rl_mall).performClick();
        assertTrue(driver.nextStarted() instanceof QLiveMallActivity);
    }

    @Test
    public void myTabSendsAGuestToLogin() {
        // The same mall row as in the previous test, but with no signed-in user the tap must lead
        // to phone login instead of the mall.
        QLiveHomeActivity home = startHome();
        home.findViewById(R.id.my_tab).performClick();
        driver.pumpUntil(() -> false, 200);
        AppDriver.shown(home).getView().findViewById(R.id.rl_mall).performClick();
        Activity next = driver.nextStarted();
        assertTrue(String.valueOf(next), next instanceof QLivePhoneLoginActivity);
    }

    @Test
    public void homeAdPopsUpOncePerDay() {
        startHome();
        assertTrue(driver.pumpUntil(() -> AppDriver.showing(QLiveHomeDialog.class) != null, 10000));
        // Once the app has shown the ad, the backend returns null data for the pop ad, so a second
        // request on the same day gets nothing.
        assertTrue(driver.post("api/config/getHomePopAd").get("data").isJsonNull());
    }

    @Test
    public void forcedUpdateShowsTheDialogAndClosingItExits() {
        // The server version is set above the app's own, with notify and force both on; closing
        // the dialog must then finish Home.
        driver.server.setConfig("version_android", "9.9.9");
        driver.server.setConfig("update_notify_android", "1");
        driver.server.setConfig("update_force_android", "1");
        QLiveHomeActivity home = startHome();
        Dialog update = AppDriver.showing(QLiveUpdateDialog.class);
        update.findViewById(R.id.rl_close).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void optionalUpdateClosedShowsTheAd() {
        // Without the force switch, closing the update only dismisses it, and the home ad must
        // still appear afterwards.
        driver.server.setConfig("version_android", "9.9.9");
        driver.server.setConfig("update_notify_android", "1");
        startHome();
        Dialog update = AppDriver.showing(QLiveUpdateDialog.class);
        update.findViewById(R.id.rl_close).performClick();
        assertTrue(driver.pumpUntil(() -> AppDriver.showing(QLiveHomeDialog.class) != null, 10000));
    }

    /** Online time kept today: the 5-minute check reports it once it reaches 30 minutes, then starts again from 0. */
    @Test
    public void thirtyMinutesOnlineAreReported() throws InterruptedException {
        JsonObject user = driver.returningUser("13800000001");
        // online_count is stored as "<start millis>-<online millis>"; seeding it with the current
        // time and 1800000 - 1 leaves it one millisecond short of 30 minutes.
        SPUtils.getInstance().put("online_count", System.currentTimeMillis() + "-" + (1800000 - 1));
        startHome();
        // The short real sleep lets wall time pass the seeded timestamp, so the time counted at
        // the check reaches 1800000; the 5-minute advance then fires that check.
        Thread.sleep(5);
        driver.advance(Duration.ofMinutes(5));
        // Stage 1 on the backend shows the report was made; the next wait requires the stored
        // count to drop back below 1800000, meaning it restarted.
        assertTrue(driver.pumpUntil(() -> onlineStage(user) == 1, 10000));
        assertTrue(driver.pumpUntil(() -> Long.parseLong(SPUtils.getInstance().getString("online_count").split("-")[1]) < 1800000, 10000));
    }

    private int onlineStage(JsonObject user) {
        // Reads data.tasks.online.stage from the task info, using the id and token that
        // returningUser returned.
        JsonObject info = driver.post("api/task/getTaskInfo", "uid", user.get("id").getAsString(), "token", user.get("token").getAsString());
        return info.getAsJsonObject("data").getAsJsonObject("tasks").getAsJsonObject("online").get("stage").getAsInt();
    }

    @Test
    public void aGuestsOnlineTimeIsKeptButNotReported() throws InterruptedException {
        // Same seed and clock as the report test but with no user: afterwards the stored time must
        // still be at least 1800000, so nothing was reported or reset.
        SPUtils.getInstance().put("online_count", System.currentTimeMillis() + "-" + (1800000 - 1));
        startHome();
        Thread.sleep(5);
        driver.advance(Duration.ofMinutes(5));
        // 500 ms of pumping gives the check time to run before the stored value is read.
        driver.pumpUntil(() -> false, 500);
        String kept = SPUtils.getInstance().getString("online_count");
        assertTrue(kept, Long.parseLong(kept.split("-")[1]) >= 1800000);
    }

    private JsonObject sendGlobalPacket(String anchorPhone, String liveid, String onlyAttent) {
        JsonObject anchor = driver.login(anchorPhone);
        // Sends package g1 to all rooms (only_room 0) for the given live id; onlyAttent "1" limits
        // drawing to the anchor's followers.
        JsonObject r = driver.post("api/luckymoney/sendPackage", "uid", anchor.get("id").getAsString(), "token", anchor.get("token").getAsString(),
                "liveid", liveid, "lm_id", "g1", "only_room", "0", "only_attent", onlyAttent);
        // Checking status 0 here means a later failure cannot be blamed on the send.
        assertEquals(r.toString(), 0, r.get("status").getAsInt());
        return r;
    }

    /** A follow-only packet asks to follow its anchor first; once followed, the packet opens its room. */
    @Test
    public void redPacketFloatOpensTheListAndAPacketOpensItsRoom() {
        // The follow-only packet is sent before Home starts, so Home finds it when it starts.
        sendGlobalPacket("13900000002", "502", "1");
        driver.returningUser("13800000001");
        QLiveHomeActivity home = startHome();
        assertTrue(driver.pumpUntil(() -> AppDriver.packetFloat(home) != null
                && AppDriver.packetFloat(home).getVisibility() == View.VISIBLE, 10000));
        AppDriver.packetFloat(home).performClick();
        // The list dialog is accepted whether the fragment manager finds it by tag or only by its
        // class name.
        assertTrue(driver.pumpUntil(() -> home.getSupportFragmentManager().findFragmentByTag("QLiveRedpacketListDialog") != null
                || home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f.getClass().getSimpleName().equals("QLiveRedpacketListDialog")), 10000));
        Fragment list = home.getSupportFragmentManager().getFragments().stream().filter(f -> f.getClass().getSimpleName().equals("QLiveRedpacketListDialog")).findFirst().get();
        // The list is taken from the fragment's view when it has one, otherwise from its dialog.
        androidx.recyclerview.widget.RecyclerView rv = list.getView() != null ? list.getView().findViewById(R.id.rv_redpacket_list)
                : ((androidx.fragment.app.DialogFragment) list).getDialog().findViewById(R.id.rv_redpacket_list);
        // Waits until the single packet is both counted by the adapter and laid out as a child, so
        // getChildAt(0) is a real row.
        assertTrue(driver.pumpUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1 && rv.getChildCount() == 1, 10000));
        rv.getChildAt(0).performClick();
        // The follow prompt is a child fragment of the list dialog, not of Home.
        assertTrue(driver.pumpUntil(() -> list.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof QLiveCommonTitleDialog), 10000));
        QLiveCommonTitleDialog follow = (QLiveCommonTitleDialog) list.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof QLiveCommonTitleDialog).findFirst().get();
        assertTrue(AppDriver.texts(follow.getDialog().getWindow().getDecorView()).toString().contains("您还未关注主播"));
        follow.getDialog().findViewById(R.id.tv_confirm).performClick();
        // Confirming the prompt follows the anchor; the test polls the backend with the signed-in
        // user's token until it reports the follow.
        assertTrue(driver.pumpUntil(() -> driver.post("api/live/isAttent", "uid", "10001", "token", MyUserInstance.getInstance().getUserinfo().getToken(), "id", "20002").get("data").getAsBoolean(), 10000));
        // A second tap on the same row, now that the user follows the anchor, must open the live
        // room.
        rv.getChildAt(0).performClick();
        assertTrue(driver.nextStarted() instanceof QLiveSuperPlayerActivity);
    }

    /** The float shows when a packet is sent to all rooms and goes when the server says the last one has finished. */
    @Test
    public void packetNoticesInTheNotifyGroupShowAndHideTheFloat() {
        driver.returningUser("13800000001");
        QLiveHomeActivity home = startHome();
        // The user is signed in and no packet exists, so after 1.5 s of pumping Home must have no
        // float at all.
        driver.pumpUntil(() -> false, 1500);
        assertTrue(AppDriver.packetFloat(home) == null);
        // A packet for all rooms sent while Home is open must reach it as a notice and bring up
        // the float.
        sendGlobalPacket("13900000001", "501", "0");
        assertTrue(driver.pumpUntil(() -> AppDriver.packetFloat(home) != null
                && AppDriver.packetFloat(home).getVisibility() == View.VISIBLE, 10000));
        driver.server.expirePackets(); // its five minutes pass; the next client to ask for packets has it returned
        // This request is made outside the app; the float must then turn GONE rather than be
        // removed, since packetFloat(home) is read here without a null check.
        driver.post("api/luckymoney/availablePackage", "anchorid", "20001");
        assertTrue(driver.pumpUntil(() -> AppDriver.packetFloat(home).getVisibility() == View.GONE, 10000));
    }

    private void openPush(String extras) {
        // Builds a notification with only its extras JSON set and hands it to the app's receiver
        // as if the user had opened it.
        NotificationMessage m = new NotificationMessage();
        m.notificationExtras = extras;
        new QLiveJPushReceiver().onNotifyMessageOpened(driver.app, m);
    }

    @Test
    public void openedPushOpensHomeAndRoutesToTheNews() {
        driver.returningUser("13800000001");
        startHome();
        // A news action with news id 1 and source sportnews; the receiver answers by asking for
        // Home again.
        openPush("{\"action\":\"news\",\"data\":{\"news_id\":\"1\",\"fr\":\"sportnews\"}}");
        // only the Home the push asked for: its first frames may already run the clock past its one-second delay
        Activity home = driver.start(org.robolectric.Shadows.shadowOf(driver.app).getNextStartedActivity());
        assertTrue(home instanceof QLiveHomeActivity);
        // Advancing past Home's delay lets it route the push to the news screen.
        driver.advance(Duration.ofSeconds(1));
        Activity news = driver.nextStarted();
        assertTrue(news instanceof QLiveNewsDetailActivity);
    }

    @Test
    public void splashHandsThePushOnAndRaceOpensTheMatch() {
        driver.returningUser("13800000001");
        // The payload rides on the launcher intent as jpush_extra, so it has to pass from the
        // splash to Home and then to the match screen.
        Intent launch = driver.app.getPackageManager().getLaunchIntentForPackage(driver.app.getPackageName())
                .putExtra("jpush_extra", "{\"action\":\"race\",\"data\":{\"sport_id\":1,\"match_id\":\"1003\"}}");
        startHome(launch);
        driver.advance(Duration.ofSeconds(1));
        Intent match = nextIntent();
        assertEquals(QLiveMatchInfoActivity.class.getName(), match.getComponent().getClassName());
        // The room id is "matchroom_" plus the payload's match_id, here matchroom_1003.
        assertEquals("matchroom_1003", match.getStringExtra("matchroomID"));
    }

    @Test
    public void passwordRoomAsksForThePasswordAndChecksIt() {
        // Room 501 is given password 8888 on the backend; the ROOM_501 push leads to it.
        driver.server.setRoom("501", "1", "8888", "0");
        driver.returningUser("13800000001");
        QLiveHomeActivity home = startHome();
        openPush(AppDriver.ROOM_501);
        // The push's activity is followed before the clock is advanced by the second that the
        // routing waits.
        driver.followStarts();
        driver.advance(Duration.ofSeconds(1));
        assertTrue(driver.pumpUntil(() -> AppDriver.showing(QLivePassWordDialog.class) != null, 10000));
        Dialog d = AppDriver.showing(QLivePassWordDialog.class);
        ((EditText) d.findViewById(R.id.et_password)).setText("1234");
        d.findViewById(R.id.tv_confirm).performClick();
        // A wrong password gives this toast, and no activity may be started.
        assertEquals("密码输入错误,请输入正确的密码", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.followStarts() == null);

        // A fresh push and the right password must open the player.
        openPush(AppDriver.ROOM_501);
        driver.followStarts();
        driver.advance(Duration.ofSeconds(1));
        assertTrue(driver.pumpUntil(() -> AppDriver.showing(QLivePassWordDialog.class) != null, 10000));
        Dialog d2 = AppDriver.showing(QLivePassWordDialog.class);
        ((EditText) d2.findViewById(R.id.et_password)).setText("8888");
        d2.findViewById(R.id.tv_confirm).performClick();
        assertTrue(driver.followStarts() instanceof QLiveSuperPlayerActivity);
    }

    @Test
    public void paidRoomNeedsMoreGoldThanItsPrice() {
        // Room 501 is priced at 800 gold, more than the user's 500, so confirming is refused and
        // nothing is started.
        driver.server.setRoom("501", "2", null, "800");
        driver.returningUser("13800000001");
        startHome();
        openPush(AppDriver.ROOM_501);
        driver.followStarts();
        driver.advance(Duration.ofSeconds(1));
        assertTrue(driver.pumpUntil(() -> AppDriver.showing(QLiveLivePriceDialog.class) != null, 10000));
        AppDriver.showing(QLiveLivePriceDialog.class).findViewById(R.id.tv_confirm).performClick();
        assertEquals("金币不足,请获取更多金币后进入房间", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.followStarts() == null);
    }

    private List<View> overlays() {
        // The pop-ups are looked for among the views added straight to the window manager, not in
        // Home's own layout.
        WindowManager wm = (WindowManager) driver.app.getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    @Test
    public void bookedMatchStartingPopsUpAndOpensTheMatch() {
        JsonObject user = driver.returningUser("13800000001");
        startHome();
        // 1.5 s of pumping lets Home settle after starting before the IM message is sent.
        driver.pumpUntil(() -> false, 1500);
        // The match time is now, in seconds, so the notice is for a match starting at present.
        long now = System.currentTimeMillis() / 1000;
        String match = "{\"Action\":\"RaceStartLiveMessage\",\"Data\":{\"id\":1003,\"sport_id\":1,\"time\":" + now
                + ",\"hometeam\":{\"short_name_zh\":\"利物浦\"},\"awayteam\":{\"short_name_zh\":\"切尔西\"}}}";
        // customElem wraps the JSON as a custom IM element, sent from "broadcast" to this user
        // only.
        driver.post("api/im/send", "from", "broadcast", "to", user.get("id").getAsString(), "elem", AppDriver.customElem(match));
        // The match pop-up is told apart by its tv_team_B view and the away team's name.
        assertTrue(driver.pumpUntil(() -> overlays().stream().anyMatch(v -> v.findViewById(R.id.tv_team_B) != null && AppDriver.texts(v).contains("切尔西")), 10000));
        View toast = overlays().stream().filter(v -> v.findViewById(R.id.tv_team_B) != null).findFirst().get();
        toast.findViewById(R.id.rl_start_team).performClick();
        // Tapping the pop-up must ask for match 1003's room.
        assertEquals("matchroom_1003", nextIntent().getStringExtra("matchroomID"));
    }

    @Test
    public void followedAnchorGoingLivePopsUpAndOpensTheRoom() {
        JsonObject user = driver.returningUser("13800000001");
        startHome();
        driver.pumpUntil(() -> false, 1500);
        // start_stamp is sent as a string of seconds, unlike the number used in the match notice.
        String live = "{\"liveid\":\"501\",\"nick_name\":\"主播阿杰\",\"start_stamp\":\"" + System.currentTimeMillis() / 1000 + "\"}";
        driver.post("api/im/send", "from", "broadcast", "to", user.get("id").getAsString(), "elem", AppDriver.customElem("{\"Action\":\"AnchorStartLiveMessage\",\"Data\":" + live + "}"));
        assertTrue(driver.pumpUntil(() -> overlays().stream().anyMatch(v -> v.findViewById(R.id.tv_nickname) != null && AppDriver.texts(v).contains("主播阿杰")), 10000));
        // rl_start_team is also the tap target of the live pop-up, which must open the player.
        overlays().stream().filter(v -> v.findViewById(R.id.tv_nickname) != null).findFirst().get().findViewById(R.id.rl_start_team).performClick();
        assertEquals(QLiveSuperPlayerActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    public void reloadPubConfigNoticeReloadsTheConfig() {
        driver.returningUser("13800000001");
        startHome();
        driver.pumpUntil(() -> false, 1500);
        // The config changes on the backend before the notice, so only a reload can bring the new
        // text into USER_CONFIG.
        driver.server.setConfig("room_notice", "新公告");
        driver.post("api/im/send", "from", "admin", "groupID", "NOTIFY_ROOM", "elem", AppDriver.customElem("{\"Action\":\"reloadPubConfig\"}"));
        driver.pumpUntil(() -> false, 2000);
        // Two seconds of pumping and six on the clock give a delayed reload time to run before the
        // stored config is checked.
        driver.advance(Duration.ofSeconds(6));
        assertTrue(driver.pumpUntil(() -> SPUtils.getInstance().getString("USER_CONFIG").contains("新公告"), 10000));
    }
}
