/*
 * Robolectric tests that drive the app through AppDriver. Each test signs in with as() and seeds
 * follows or booked matches by posting to the backend. It then walks from the match tab's follow
 * page, or from the "my" tab hub, into the management screens and the anchor page. Assertions
 * cover the text and visibility on screen, the intents that were started, and the backend state
 * read back through the same API. The helpers share the user field, so as() must run before
 * follow, follows or booked. Calls like pumpUntil(() -> false, ms) run the looper for a fixed time
 * so async loads and fragment transactions can finish.
 */
package com.ql.shor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ql.shor.qlive_model.qlive_entity.QLiveHotLive;
import com.ql.shor.qlive_ui.qlive_activity.QLiveAnchorCenterFollowActivity;
import com.ql.shor.qlive_ui.qlive_activity.QLiveFanMangActivity;
import com.ql.shor.qlive_ui.qlive_activity.QLiveFollowMangActivity;
import com.ql.shor.qlive_ui.qlive_activity.QLiveHomeActivity;
import com.ql.shor.qlive_ui.qlive_activity.QLiveMatchManageActivity;
import com.ql.shor.qlive_ui.qlive_activity.QLiveMySettingActivity;
import com.ql.shor.qlive_ui.qlive_activity.QLivePhoneLoginActivity;
import com.ql.shor.qlive_ui.qlive_activity.QLiveReportItemActivity;
import com.ql.shor.qlive_ui.qlive_activity.QLiveSuperPlayerActivity;
import com.ql.shor.qlive_ui.qlive_fragment.QLiveFllowFragment;
import com.ql.shor.qlive_ui.qlive_fragment.QLiveHomeScoreFragment;
import com.ql.shor.qlive_ui.qlive_fragment.QLivePreMatchFragment;
import com.ql.shor.qlive_ui.qlive_fragment.QLiveUserTrendsFragment2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Follows and anchors from the app's start: the follow tab, follow/fan/match management, the anchor page and reports. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class FollowTest {
    /**
     * The rule gives each test its own driver, and every helper here uses it for posts, looper
     * pumping and activity starts.
     */
    @Rule
    public final AppDriver driver = new AppDriver().afterFirstStart();
    /**
     * This is null until as() runs, and follow, follows and booked dereference it for "id" and
     * "token", so calling them first throws NullPointerException.
     */
    private JsonObject user;

    /**
     * Signs in through driver.returningUser and keeps the returned JSON. A second call switches
     * every later helper to the new account, which anchorPageOpensTheRoomOnlyForTheMatchOnAir
     * relies on.
     */
    private JsonObject as(String account) {
        user = driver.returningUser(account);
        return user;
    }

    /** Sets up the signed-in user's follows on the backend, as their own requests would. */
    private void follow(String path, String key, String id) {
        // Sends the current uid and token, the id under the caller's key, and type "1". The full
        // response is the assert message, so a non-zero status shows the server's reply.
        JsonObject r = driver.post(path, "uid", user.get("id").getAsString(), "token", user.get("token").getAsString(), key, id, "type", "1");
        assertEquals(r.toString(), 0, r.get("status").getAsInt());
    }

    /**
     * Checks the backend, not the screen, so tests can confirm a button press really changed the
     * follow. It is true only when data.attented is exactly the string "1".
     */
    private boolean follows(String anchorId) {
        return "1".equals(driver.post("api/Anchor/checkAttent", "uid", user.get("id").getAsString(), "token", user.get("token").getAsString(),
                "anchorid", anchorId).getAsJsonObject("data").get("attented").getAsString());
    }

    /**
     * Returns data.matchs as JSON text for substring checks such as "\"id\":\"1005\"". The
     * argument goes out unchanged as isfinished, and every caller passes "2".
     */
    private String booked(String finished) {
        return driver.post("api/race/getAttentMatchlist", "uid", user.get("id").getAsString(), "token", user.get("token").getAsString(),
                "isfinished", finished).getAsJsonObject("data").getAsJsonArray("matchs").toString();
    }

    /**
     * Opens the match tab, taps btn_follow1, and pumps 300 ms so the child transaction runs. It
     * then returns the first QLiveFllowFragment that is not hidden, because a hidden instance can
     * stay in the same child manager.
     */
    private QLiveFllowFragment followTab() {
        QLiveHomeScoreFragment tab = ScoreTest.matchTab(driver);
        AppDriver.click(tab.getView().findViewById(R.id.btn_follow1));
        driver.pumpUntil(() -> false, 300);
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof QLiveFllowFragment && !f.isHidden()) return (QLiveFllowFragment) f;
        }
        // If no shown follow fragment exists after the tap, the test fails here instead of with a
        // later NullPointerException.
        throw new AssertionError("no follow tab");
    }

    /**
     * Gets Home from the match tab's activity, switches to my_tab, pumps, and returns the view of
     * whatever AppDriver.shown reports. Callers look up hub rows such as rl_follow and rl_fans in
     * it.
     */
    private View myTab() {
        QLiveHomeActivity home = (QLiveHomeActivity) ScoreTest.matchTab(driver).getActivity();
        AppDriver.click(home.findViewById(R.id.my_tab));
        driver.pumpUntil(() -> false, 300);
        return AppDriver.shown(home).getView();
    }

    private String texts(View v) {
        // Joins all text AppDriver finds under the view into one string, used both for contains
        // checks and as the failure message.
        return AppDriver.texts(v).toString();
    }

    private RecyclerView rows(View root, int id) {
        // Waits up to 10 s for at least one laid-out row and fails if none appears. It then pumps
        // 200 ms more so sibling lists and later pages settle before callers use getChildAt(0) or
        // item counts.
        RecyclerView rv = root.findViewById(id);
        assertTrue(driver.pumpUntil(() -> rv.getChildCount() > 0, 10000));
        driver.pumpUntil(() -> false, 200);
        return rv;
    }

    private Intent nextStart() {
        // Pops the oldest activity start Robolectric recorded. A null result fails here, so
        // callers can read the component and extras without null checks.
        Intent next = shadowOf(driver.app).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    private void discardStarts() {
        while (shadowOf(driver.app).getNextStartedActivity() != null) ;
    }

    @Test
    public void followTabListsAnchorsAndBookedMatchesAndALiveAnchorOpensTheRoom() {
        // One anchor follow and one booked football match are seeded before the tab loads, so the
        // live, not-live and booked lists all fill and the empty view rl_null stays GONE.
        as("13800000001");
        follow("api/Anchor/attentAnchor", "anchorid", "20003");
        follow("api/Football/attentMatch", "matchid", "1005");
        View tab = followTab().getView();
        RecyclerView live = rows(tab, R.id.rv_living);
        rows(tab, R.id.rv_no_living);
        rows(tab, R.id.rv_fllow_match);
        String shown = texts(tab);
        assertTrue(shown, shown.contains("利物浦vs切尔西 激情解说") && shown.contains("足球妹妹") && shown.contains("曼彻斯特联"));
        assertEquals(View.GONE, tab.findViewById(R.id.rl_null).getVisibility());
        // Earlier navigation leaves starts in the queue. Clearing them makes nextStart return the
        // room opened by this click.
        discardStarts();
        AppDriver.click(live.getChildAt(0));
        Intent room = nextStart();
        assertEquals(QLiveSuperPlayerActivity.class.getName(), room.getComponent().getClassName());
        // The room carries a serialized QLiveHotLive under "studio_info". The expected anchor is
        // 20001, while the seeded follow is 20003.
        assertEquals("20001", ((QLiveHotLive) room.getSerializableExtra("studio_info")).getAnchorid());
    }

    /** An offline anchor opens their page: profile, counts, matches, moments; the button unfollows and follows again. */
    @Test
    public void anOfflineAnchorOpensTheAnchorPageWhoseButtonTogglesTheFollow() {
        as("13800000001");
        follow("api/Anchor/attentAnchor", "anchorid", "20003");
        View tab = followTab().getView();
        // The not-live list holds the followed anchor 20003. Tapping its first row should open the
        // anchor page.
        AppDriver.click(rows(tab, R.id.rv_no_living).getChildAt(0));
        driver.pumpUntil(() -> false, 500);
        // Pumping 500 ms first lets the click's start be recorded, and followStarts returns the
        // activity that start opened.
        Activity page = driver.followStarts();
        assertTrue(String.valueOf(page), page instanceof QLiveAnchorCenterFollowActivity);
        View root = page.getWindow().getDecorView();
        RecyclerView matches = rows(root, R.id.rv);
        String shown = texts(root);
        assertTrue(shown, shown.contains("足球妹妹") && shown.contains("西甲小甜心") && shown.contains("已关注"));
        assertTrue(texts(matches), texts(matches).contains("巴萨") && texts(matches).contains("皇马"));
        // With one seeded follow of this anchor, the fan counter shows exactly "1".
        assertEquals("1", ((android.widget.TextView) root.findViewById(R.id.tv_fans)).getText().toString());
        assertTrue(((FragmentActivity) page).getSupportFragmentManager().findFragmentById(R.id.fl_trends) instanceof QLiveUserTrendsFragment2);

        android.widget.TextView button = root.findViewById(R.id.tv_attend_title);
        // rl_attend_color is the clickable area and tv_attend_title holds its label. Each tap
        // flips the label, and follows() then confirms the backend changed too. The order matters:
        // unfollow first, then follow again.
        AppDriver.click(root.findViewById(R.id.rl_attend_color));
        assertTrue(driver.pumpUntil(() -> "+关注".equals(button.getText().toString()), 10000));
        assertFalse(follows("20003"));
        AppDriver.click(root.findViewById(R.id.rl_attend_color));
        assertTrue(driver.pumpUntil(() -> "已关注".equals(button.getText().toString()), 10000));
        assertTrue(follows("20003"));
    }

    /** Unfollowing a booked match removes it at once, and a pull-to-refresh does not bring it back. */
    @Test
    public void unfollowingABookedMatchRemovesItAndARefreshKeepsItOff() {
        as("13800000001");
        follow("api/Football/attentMatch", "matchid", "1005");
        // Two matches are booked: football 1005 and basketball 2003. This makes the booked list
        // hold 2 items before the unfollow.
        follow("api/basketball/attentMatch", "matchid", "2003");
        QLiveFllowFragment fragment = followTab();
        View tab = fragment.getView();
        RecyclerView booked = rows(tab, R.id.rv_fllow_match);
        assertEquals(2, booked.getAdapter().getItemCount());
        // The first row's text is saved so the test can show that exactly that match left the list
        // and did not come back.
        String first = texts(booked.getChildAt(0));
        // The row's tv_attented unfollows. The list must drop from 2 to 1 items, and the booking
        // counter must read "1".
        AppDriver.click(booked.getChildAt(0).findViewById(R.id.tv_attented));
        assertTrue(driver.pumpUntil(() -> booked.getAdapter().getItemCount() == 1, 10000));
        assertFalse(texts(booked).contains(first));
        assertEquals("1", ((android.widget.TextView) tab.findViewById(R.id.tv_booking_match_num)).getText().toString());

        // A pull-to-refresh through the fragment's refreshLayout reloads from the backend. Pumping
        // 1 s lets it finish, and the count must stay 1.
        fragment.refreshLayout.autoRefresh();
        driver.pumpUntil(() -> false, 1000);
        assertEquals(1, booked.getAdapter().getItemCount());
        assertFalse(texts(booked).contains(first));
        // the earlier match (2003, 勇士 v 凯尔特人) was first; only 1005 stays booked
        assertTrue(first, first.contains("金州勇士"));
        // The server view must agree: 1005 is still booked and 2003 is not.
        assertTrue(booked("2").contains("\"id\":\"1005\"") && !booked("2").contains("\"id\":\"2003\""));
    }

    /** "更多" opens the booked matches: upcoming and finished tabs; unfollowing in a tab reloads it. */
    private static QLivePreMatchFragment preMatchTab(Activity manage, int type) {
        // Picks the QLivePreMatchFragment whose "type" argument equals the one requested; the
        // tests use 0 for upcoming and 1 for finished. A fragment of that class with no arguments
        // would make getInt throw NullPointerException.
        for (Fragment f : ((FragmentActivity) manage).getSupportFragmentManager().getFragments()) {
            if (f instanceof QLivePreMatchFragment && f.getArguments().getInt("type") == type) return (QLivePreMatchFragment) f;
        }
        throw new AssertionError("no tab " + type);
    }

    @Test
    public void moreOpensMatchManagementWithUpcomingAndFinishedTabs() {
        as("13800000001");
        follow("api/Football/attentMatch", "matchid", "1005");
        // Booking 1005 and 1001 gives one match to each tab: 1005 is upcoming and 1001 is
        // finished.
        follow("api/Football/attentMatch", "matchid", "1001");
        View tab = followTab().getView();
        rows(tab, R.id.rv_fllow_match);
        discardStarts();
        // tv_match_more opens QLiveMatchManageActivity. The starts are discarded first so
        // followStarts picks up this one.
        AppDriver.click(tab.findViewById(R.id.tv_match_more));
        Activity manage = driver.followStarts();
        assertTrue(String.valueOf(manage), manage instanceof QLiveMatchManageActivity);
        assertTrue(texts(manage.findViewById(R.id.magic_indicator)).contains("未开播赛事"));
        // Pumping 300 ms lets the pager attach both tab fragments before preMatchTab searches the
        // manager.
        driver.pumpUntil(() -> false, 300);
        QLivePreMatchFragment upcoming = preMatchTab(manage, 0), finished = preMatchTab(manage, 1);
        RecyclerView soon = rows(upcoming.getView(), R.id.rv_fllow_match);
        RecyclerView done = rows(finished.getView(), R.id.rv_fllow_match);
        assertEquals(1, soon.getAdapter().getItemCount());
        assertTrue(texts(soon), texts(soon).contains("切尔西"));
        assertEquals(1, done.getAdapter().getItemCount());
        assertTrue(texts(done), texts(done).contains("利物浦"));

        // Unfollowing inside the upcoming tab reloads it to zero items, and the backend list no
        // longer holds 1005.
        AppDriver.click(soon.getChildAt(0).findViewById(R.id.tv_attented));
        assertTrue(driver.pumpUntil(() -> soon.getAdapter().getItemCount() == 0, 10000));
        assertFalse(booked("2").contains("\"id\":\"1005\""));
    }

    /** After load-more, unfollowing a match reloads the tab from its first page: every booked match shows once. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void unfollowingAfterLoadMoreListsEachMatchOnce() {
        as("13800000001");
        // The loop below follows ids 2007 to 2028, which is 22 ids and the same 22 given to
        // copyMatch. With 1005 that makes 23 booked upcoming matches. The 640dp height, lower than
        // the class default, fits fewer rows on screen.
        driver.server.copyMatch("1005", 22);
        for (int id = 2007; id <= 2028; id++) follow("api/Football/attentMatch", "matchid", String.valueOf(id));
        follow("api/Football/attentMatch", "matchid", "1005");
        View tab = followTab().getView();
        rows(tab, R.id.rv_fllow_match);
        AppDriver.click(tab.findViewById(R.id.tv_match_more));
        Activity manage = driver.followStarts();
        QLivePreMatchFragment upcoming = preMatchTab(manage, 0);
        RecyclerView list = rows(upcoming.getView(), R.id.rv_fllow_match);
        // The first page holds 20 of the 23 matches.
        assertEquals(20, list.getAdapter().getItemCount());
        // Scrolling far past the content reaches the end, which triggers load-more. 20 + 3 = 23
        // items.
        list.scrollBy(0, 100000);
        assertTrue(driver.pumpUntil(() -> list.getAdapter().getItemCount() == 23, 10000));
        // After one unfollow, 22 remain. A reload from page one shows 20 again, whereas appending
        // or stale pages would give a different count.
        AppDriver.click(list.getChildAt(0).findViewById(R.id.tv_attented));
        driver.pumpUntil(() -> false, 1000);
        assertEquals(20, list.getAdapter().getItemCount());
    }

    /** The hub's follow management: the row's 取消关注 asks first; 否 keeps the follow, 取消关注 ends it. */
    @Test
    public void followManagementUnfollowsOnlyAfterTheConfirm() {
        as("13800000001");
        follow("api/Anchor/attentAnchor", "anchorid", "20003");
        // Follow management opens from the hub's rl_follow row, not from the follow tab.
        AppDriver.click(myTab().findViewById(R.id.rl_follow));
        Activity manage = driver.followStarts();
        assertTrue(String.valueOf(manage), manage instanceof QLiveFollowMangActivity);
        RecyclerView list = rows(manage.findViewById(android.R.id.content), R.id.rv_follow);
        assertTrue(texts(list), texts(list).contains("足球妹妹"));

        // ll_attend shows an AlertDialog instead of unfollowing at once. The negative button must
        // leave both the row and the backend follow in place.
        AppDriver.click(list.getChildAt(0).findViewById(R.id.ll_attend));
        AlertDialog ask = (AlertDialog) AppDriver.latestDialog();
        AppDriver.click(ask.getButton(DialogInterface.BUTTON_NEGATIVE));
        driver.pumpUntil(() -> false, 300);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(follows("20003"));

        // The second tap confirms with the positive button. The list empties and the backend
        // follow ends.
        AppDriver.click(list.getChildAt(0).findViewById(R.id.ll_attend));
        ask = (AlertDialog) AppDriver.latestDialog();
        AppDriver.click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(driver.pumpUntil(() -> list.getAdapter().getItemCount() == 0, 10000));
        assertFalse(follows("20003"));
    }

    /** With notifications off the banner shows and opens the app's notification settings. */
    @Test
    public void followManagementOffersTheNotificationSettings() {
        as("13800000001");
        // The shadow NotificationManager reports notifications as off before the screen opens, and
        // that is what makes rl_notify visible.
        shadowOf((NotificationManager) driver.app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        AppDriver.click(myTab().findViewById(R.id.rl_follow));
        Activity manage = driver.followStarts();
        assertEquals(View.VISIBLE, manage.findViewById(R.id.rl_notify).getVisibility());
        AppDriver.click(manage.findViewById(R.id.tv_notify));
        // tv_notify starts the system notification settings for this app's own package, read from
        // the android.provider.extra.APP_PACKAGE extra.
        Intent settings = nextStart();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
        assertEquals(driver.app.getPackageName(), settings.getStringExtra("android.provider.extra.APP_PACKAGE"));
    }

    /** An anchor's fans from the hub; a fan's avatar opens their page, which shows no matches. */
    @Test
    public void fanManagementListsFansAndAFanWithNoMatchesShowsAnEmptySchedule() {
        // This account has fans, so the hub's rl_fans leads to a non-empty QLiveFanMangActivity.
        as("13900000001");
        AppDriver.click(myTab().findViewById(R.id.rl_fans));
        Activity fans = driver.followStarts();
        assertTrue(String.valueOf(fans), fans instanceof QLiveFanMangActivity);
        RecyclerView list = rows(fans.findViewById(android.R.id.content), R.id.rv_follow);
        assertTrue(texts(list), texts(list).contains("测试球迷") && texts(list).contains("热爱足球"));

        // iv_follow follows fan 10001 back. The wait polls the backend until the follow exists.
        AppDriver.click(list.getChildAt(0).findViewById(R.id.iv_follow));
        assertTrue(driver.pumpUntil(() -> follows("10001"), 10000));

        AppDriver.click(list.getChildAt(0).findViewById(R.id.civ_avatar));
        Activity page = driver.followStarts();
        assertTrue(String.valueOf(page), page instanceof QLiveAnchorCenterFollowActivity);
        View root = page.getWindow().getDecorView();
        // The page loads asynchronously, so the test waits for the fan's name. Then it pumps 500
        // ms more so the match list reaches its final visibility, which must be GONE for a user
        // with no matches.
        assertTrue(driver.pumpUntil(() -> texts(root).contains("测试球迷"), 10000));
        driver.pumpUntil(() -> false, 500);
        assertEquals(View.GONE, root.findViewById(R.id.rv).getVisibility());
        assertTrue(texts(root), texts(root).contains("已关注"));
    }

    private Activity anchorPageFromFollowManagement() {
        // This needs as() to have run. It follows anchor 20003, opens follow management from the
        // hub, taps the first row's avatar, and returns the anchor page that opens.
        follow("api/Anchor/attentAnchor", "anchorid", "20003");
        AppDriver.click(myTab().findViewById(R.id.rl_follow));
        Activity manage = driver.followStarts();
        AppDriver.click(rows(manage.findViewById(android.R.id.content), R.id.rv_follow).getChildAt(0).findViewById(R.id.civ_avatar));
        Activity page = driver.followStarts();
        assertTrue(String.valueOf(page), page instanceof QLiveAnchorCenterFollowActivity);
        return page;
    }

    /** On the anchor page the match being streamed opens the room; a later one is "not started". */
    @Test
    public void anchorPageOpensTheRoomOnlyForTheMatchOnAir() {
        // as() runs twice here: the follow of 20002 is made as the first account, and the fans
        // list is read as the second.
        as("13900000001");
        follow("api/Anchor/attentAnchor", "anchorid", "20002");
        as("13900000002");
        AppDriver.click(myTab().findViewById(R.id.rl_fans));
        Activity fans = driver.followStarts();
        AppDriver.click(rows(fans.findViewById(android.R.id.content), R.id.rv_follow).getChildAt(0).findViewById(R.id.civ_avatar));
        Activity page = driver.followStarts();
        assertTrue(String.valueOf(page), page instanceof QLiveAnchorCenterFollowActivity);
        RecyclerView matches = rows(page.getWindow().getDecorView(), R.id.rv);
        // The page lists 2 matches. Row 0 is on air and row 1 is later.
        assertEquals(2, matches.getAdapter().getItemCount());
        discardStarts();
        // The later match shows the "比赛尚未开始" toast and starts nothing, which the peek confirms.
        AppDriver.click(matches.getChildAt(1));
        assertTrue(driver.pumpUntil(() -> "比赛尚未开始".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(shadowOf(driver.app).peekNextStartedActivity() == null);
        // The driver clock moves 2 s ahead before the next click on the page.
        driver.advance(java.time.Duration.ofSeconds(2));
        AppDriver.click(matches.getChildAt(0));
        assertTrue(driver.pumpUntil(() -> shadowOf(driver.app).peekNextStartedActivity() != null, 10000));
        Intent room = nextStart();
        assertEquals(QLiveSuperPlayerActivity.class.getName(), room.getComponent().getClassName());
        // The room's QLiveHotLive carries match 1003 for the match on air.
        assertEquals("1003", ((QLiveHotLive) room.getSerializableExtra("studio_info")).getMatchInfo().getMatch_id());
    }

    /** Report from the anchor page: a reason is required, then the backend keeps the report. The signature opens the settings. */
    @Test
    public void anchorPageReportsTheAnchorAndItsSignatureOpensTheSettings() {
        as("13800000001");
        Activity page = anchorPageFromFollowManagement();
        View root = page.getWindow().getDecorView();
        assertTrue(driver.pumpUntil(() -> texts(root).contains("西甲小甜心"), 10000));
        // Tapping tv_signature starts QLiveMySettingActivity. The clock then moves 2 s before the
        // report click.
        AppDriver.click(root.findViewById(R.id.tv_signature));
        assertEquals(QLiveMySettingActivity.class.getName(), nextStart().getComponent().getClassName());
        driver.advance(java.time.Duration.ofSeconds(2));

        AppDriver.click(root.findViewById(R.id.rl_report));
        Activity report = driver.followStarts();
        assertTrue(String.valueOf(report), report instanceof QLiveReportItemActivity);
        // Submitting with no reason chosen only shows "请选择举报原因", and the backend stores no report
        // for 20003.
        AppDriver.click(report.findViewById(R.id.tv_submit));
        assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());
        assertFalse(driver.server.reports().contains("20003"));
        // The first radio button in rg_report is picked, and its label must appear in the stored
        // report next to kind "anchor" and relateid 20003.
        RadioButton reason = (RadioButton) ((RadioGroup) report.findViewById(R.id.rg_report)).getChildAt(0);
        AppDriver.click(reason);
        AppDriver.click(report.findViewById(R.id.tv_submit));
        // The report screen finishing is the sign that the submit went through.
        assertTrue(driver.pumpUntil(report::isFinishing, 10000));
        String kept = driver.server.reports();
        assertTrue(kept, kept.contains("\"kind\":\"anchor\"") && kept.contains("\"relateid\":\"20003\"") && kept.contains(reason.getText().toString()));
    }

    /** A guest's follow tab is empty, and its 去关注 asks for a login instead of opening follow management. */
    @Test
    public void aGuestsFollowTabIsEmptyAndAsksForALogin() {
        // With no as() call the app stays a guest, and the follow tab shows its empty view.
        View tab = followTab().getView();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.rl_null).getVisibility());
        discardStarts();
        AppDriver.click(tab.findViewById(R.id.rl_follow));
        // The only start is the phone login screen. The peek that follows proves follow management
        // did not also open.
        assertEquals(QLivePhoneLoginActivity.class.getName(), nextStart().getComponent().getClassName());
        assertTrue(shadowOf(driver.app).peekNextStartedActivity() == null);
    }

    /** A user who follows nobody sees the empty tab; 去关注 opens follow management, which is empty too. */
    @Test
    public void withNoFollowsTheTabLeadsToAnEmptyFollowManagement() {
        as("13800000002");
        View tab = followTab().getView();
        // The booking counter reading "0" shows the load has finished, so the rl_null check after
        // it is not racing the request.
        assertTrue(driver.pumpUntil(() -> "0".equals(((android.widget.TextView) tab.findViewById(R.id.tv_booking_match_num)).getText().toString()), 10000));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.rl_null).getVisibility());
        discardStarts();
        AppDriver.click(tab.findViewById(R.id.rl_follow));
        Activity manage = driver.followStarts();
        assertTrue(String.valueOf(manage), manage instanceof QLiveFollowMangActivity);
        // Pumping 500 ms lets the empty follow list load, and rl_nothing must then be visible.
        driver.pumpUntil(() -> false, 500);
        assertEquals(View.VISIBLE, manage.findViewById(R.id.rl_nothing).getVisibility());
    }
}
