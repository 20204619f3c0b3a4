/*
 * Drives the match page end to end under Robolectric through the AppDriver rule, checking views,
 * started intents, toasts, dialogs and backend state. Every test reaches the page in one of two
 * ways. In fromList, a signed-in returning user taps a row of the hot list through hotList, row
 * and open. In fromPush, the app is launched with a push extra and the test follows the splash and
 * Home starts. Both paths end in loaded, which waits until the home team name is filled. Backend
 * checks go through driver.post, and result delivery back to Home is replayed by hand.
 */
package com.ql.shor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.ql.shor.cast.BrowserScreenActivity;
import com.ql.shor.cast.service.MediaService;
import com.ql.shor.qlive_dialog.QLiveAddCustomerDialog;
import com.ql.shor.qlive_dialog.QLiveGoAdDialog;
import com.ql.shor.qlive_dialog.QLiveShareDialog;
import com.ql.shor.qlive_model.qlive_entity.QLiveHotLive;
import com.ql.shor.qlive_model.qlive_entity.QLiveMatchList;
import com.ql.shor.qlive_ui.qlive_activity.QLiveMatchInfoActivity;
import com.ql.shor.qlive_ui.qlive_activity.QLiveSuperPlayerActivity;
import com.ql.shor.qlive_ui.qlive_fragment.QLiveHomeScoreSubFragment;
import com.ql.shor.qlive_ui.qlive_fragment.QLiveLiveFragment;
import com.ql.shor.qlive_ui.qlive_fragment.QLiveScoreFragment;
import com.ql.shor.qlive_ui.qlive_fragment.QLiveWebFragment;
import com.tencent.liteav.demo.play.SuperPlayerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** The match page from the app's start: header and clocks, tabs, anchors, play, follow, share, cast, pop-ups. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class MatchPageTest {
    /**
     * Toast text expected each time the page's licence re-check is refused; tests compare it with
     * the latest toast.
     */
    private static final String LICENCE_REFUSED = "License重检失败,请稍后重新打开页面以恢复视频";
    /**
     * JUnit builds a new instance of this class for each test, so every test gets its own driver.
     */
    @Rule
    public final AppDriver driver = new AppDriver().afterFirstStart().inChinaTime();

    /** The hot matches list on the match tab, once it holds rows. */
    private QLiveScoreFragment hotList() {
        // Uses ScoreTest helpers to reach the sub fragment currently shown under the match tab.
        QLiveHomeScoreSubFragment sub = ScoreTest.shownSub(ScoreTest.matchTab(driver));
        // pumpUntil returns whether its condition came true within the given milliseconds, so this
        // fails the test if the pager or its adapter never appears within 10 s.
        assertTrue(driver.pumpUntil(() -> sub.mViewPager != null && sub.mViewPager.getAdapter() != null, 10000));
        // A condition that never holds makes pumpUntil just run the app for 100 ms, letting
        // pending work settle before the pager is read.
        driver.pumpUntil(() -> false, 100);
        // Takes the fragment for the pager's current page from its FragmentPagerAdapter.
        QLiveScoreFragment page = (QLiveScoreFragment) ((FragmentPagerAdapter) sub.mViewPager.getAdapter()).getItem(sub.mViewPager.getCurrentItem());
        // Waits until the match list has at least one laid-out row.
        assertTrue(driver.pumpUntil(() -> ScoreTest.list(page).getChildCount() > 0, 10000));
        driver.pumpUntil(() -> false, 200);
        return page;
    }

    /**
     * Searches the adapter's data linearly for the match id and returns its position. An id not in
     * the list throws an AssertionError naming it, instead of failing later on a null holder.
     */
    private static int row(QLiveScoreFragment page, String id) {
        List<?> data = ((BaseQuickAdapter<?, ?>) ScoreTest.list(page).getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) if (id.equals(((QLiveMatchList) data.get(i)).getId())) return i;
        throw new AssertionError("no match " + id);
    }

    private QLiveMatchInfoActivity open(QLiveScoreFragment page, String id) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // match must be among the visible rows. The tap starts the page, which followStarts then
        // creates.
        ScoreTest.list(page).findViewHolderForAdapterPosition(row(page, id)).itemView.performClick();
        return loaded((QLiveMatchInfoActivity) driver.followStarts());
    }

    /** A signed-in returning user taps the match in the hot list. */
    private QLiveMatchInfoActivity fromList(String id) {
        // Signs in as the returning user with this phone number before Home is reached.
        driver.returningUser("13800000001");
        return open(hotList(), id);
    }

    /** A signed-in returning user opens the app from a "race" push. */
    private QLiveMatchInfoActivity fromPush(int sport, String id) {
        driver.returningUser("13800000001");
        // Builds the app's launch intent with a race push. For example, fromPush(1, "1001") puts
        // {"action":"race","data":{"sport_id":1,"match_id":"1001"}} into jpush_extra.
        Intent launch = driver.app.getPackageManager().getLaunchIntentForPackage(driver.app.getPackageName())
                .putExtra("jpush_extra", "{\"action\":\"race\",\"data\":{\"sport_id\":" + sport + ",\"match_id\":\"" + id + "\"}}");
        Activity splash = driver.start(launch);
        driver.passSplash(splash);
        // Home starts, fetches the match and opens its page
        Activity last = driver.followStarts();
        // Moves the clock one second on, then waits up to 3 s for a further start, covering the
        // case where Home opens the page only after fetching the match.
        driver.advance(Duration.ofSeconds(1));
        driver.pumpUntil(() -> shadowOf(driver.app).peekNextStartedActivity() != null, 3000);
        Activity next = driver.followStarts();
        // If nothing further was started, the activity reached first stays the one checked.
        if (next != null) last = next;
        // The message is the activity's string, so a failure shows what was opened instead.
        assertTrue(String.valueOf(last), last instanceof QLiveMatchInfoActivity);
        return loaded((QLiveMatchInfoActivity) last);
    }

    private QLiveMatchInfoActivity loaded(QLiveMatchInfoActivity m) {
        // Treats the page as loaded once the home team name is non-empty, then runs 200 ms more.
        assertTrue(driver.pumpUntil(() -> text(m, R.id.hometeam_tv).length() > 0, 10000));
        driver.pumpUntil(() -> false, 200);
        return m;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String tabs(Activity a) {
        // Returns the tab labels as a list string such as "[主播, 方案, 赛况]", so tab order is compared
        // as one value.
        return AppDriver.texts(a.findViewById(R.id.magic_indicator)).toString();
    }

    private static Fragment currentTab(QLiveMatchInfoActivity m) {
        ViewPager pager = m.findViewById(R.id.viewPager);
        // Looks up the fragment for the tab currently selected in the page's pager.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    private static int icon(Activity a, int id) {
        // Returns the resource id the ImageView's drawable was created from, which is how the
        // follow icons are compared.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static Intent nextStart(AppDriver driver) {
        // getNextStartedActivity removes the intent it returns and gives null once none are left.
        // Repeated calls therefore walk the start queue, and empty loops drain it.
        return shadowOf(driver.app).getNextStartedActivity();
    }

    /** Taps the replay/live label and returns the player it shows. */
    private SuperPlayerView play(QLiveMatchInfoActivity m) {
        // The label plays the replay or the live stream; the player must then be visible.
        AppDriver.click(m.findViewById(R.id.live_animation_tv));
        SuperPlayerView player = m.findViewById(R.id.spv_player);
        assertEquals(View.VISIBLE, player.getVisibility());
        return player;
    }

    @Test
    public void aLiveFootballMatchShowsItsHeaderClockAndTabs() {
        QLiveMatchInfoActivity m = fromList("1003");
        assertEquals("利物浦", text(m, R.id.hometeam_tv));
        assertEquals("切尔西", text(m, R.id.awayteam_tv));
        assertEquals("英超 利物浦VS切尔西", text(m, R.id.tv_title_match));
        // kicked off 30 minutes before the server started, to its minute: the seconds since may make it 31
        assertTrue(text(m, R.id.start_time_tv), text(m, R.id.start_time_tv).matches("上半场 3[01]'"));
        assertEquals("0", text(m, R.id.tv_home_score));
        assertEquals("比分仅供参考", text(m, R.id.tv_announcement));
        // A live football match shows six tabs, and the anchor tab comes first.
        assertEquals("[主播, 方案, 赛况, 阵容, 分析, 指数]", tabs(m));
        // Fails if no tab with this label was found to tap.
        assertTrue(ScoreTest.clickText(m.findViewById(R.id.magic_indicator), "分析"));
        driver.pumpUntil(() -> false, 200);
        Fragment web = currentTab(m);
        assertTrue(web instanceof QLiveWebFragment);
        // The analysis tab is a web fragment. Its url argument ends with the match id and a source
        // query.
        assertTrue(web.getArguments().getString("url"), web.getArguments().getString("url").endsWith("/mobile/analysis/1003?sp_source=9"));
    }

    @Test
    public void aLiveBasketballMatchShowsTheQuarterClockAndScores() {
        QLiveMatchInfoActivity m = fromList("2002");
        assertEquals("凯尔特人", text(m, R.id.hometeam_tv));
        assertEquals("第二节 12:00", text(m, R.id.start_time_tv));
        // Per-quarter scores are shown as home-away pairs joined by " | ".
        assertEquals("18-17 | 6-6", text(m, R.id.match_score_per_quarter));
        assertEquals("[主播, 方案, 赛况, 分析, 指数, 榜单]", tabs(m));
    }

    /** A match not yet started: the clock says so and there is nothing to play. */
    @Test
    public void aMatchNotStartedHasNoStream() {
        QLiveMatchInfoActivity m = fromList("1004");
        assertEquals("未开赛", text(m, R.id.match_time_tv));
        // With no stream, the replay/live label is hidden, so play cannot be reached.
        assertEquals(View.GONE, m.findViewById(R.id.live_animation_tv).getVisibility());
        // the quiz for this match has its tab
        assertEquals("[方案, 猜球, 赛况, 阵容, 分析, 指数]", tabs(m));
    }

    @Test
    public void theAnchorTabOpensTheAnchorsRoom() {
        QLiveMatchInfoActivity m = fromList("1003");
        QLiveLiveFragment tab = (QLiveLiveFragment) currentTab(m);
        RecyclerView rooms = tab.getView().findViewById(R.id.rv_living);
        // Waits for the single anchor room of this match to be laid out.
        assertTrue(driver.pumpUntil(() -> rooms.getChildCount() == 1, 10000));
        assertEquals("1", ((TextView) tab.getView().findViewById(R.id.tv_living_num)).getText().toString());
        rooms.getChildAt(0).performClick();
        Intent room = nextStart(driver);
        // The tap starts the player activity with the room passed as a serializable under
        // studio_info; here the room id is 501.
        assertEquals(QLiveSuperPlayerActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("501", ((QLiveHotLive) room.getSerializableExtra("studio_info")).getId());
    }

    @Test
    public void theAnchorStripOpensTheAnchorsRoom() {
        QLiveMatchInfoActivity m = fromList("2002");
        RecyclerView strip = m.findViewById(R.id.rv_anchor);
        // The basketball match shows an anchor strip in the page itself, outside the tabs.
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertTrue(driver.pumpUntil(() -> strip.getChildCount() == 1, 10000));
        assertEquals("[篮球老李]", AppDriver.texts(strip).toString());
        strip.getChildAt(0).performClick();
        Intent room = nextStart(driver);
        assertEquals(QLiveSuperPlayerActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("502", ((QLiveHotLive) room.getSerializableExtra("studio_info")).getId());
    }

    /** The replay plays in the player, whose licence is refused: the page re-checks it and says so. */
    @Test
    public void theReplayPlaysAndTheRefusedLicenceIsReported() {
        QLiveMatchInfoActivity m = fromPush(1, "1001");
        // opening the page re-checks the licence, which the player's stand-in refuses
        assertEquals(LICENCE_REFUSED, ShadowToast.getTextOfLatestToast());
        assertEquals("回放", text(m, R.id.live_animation_tv));
        // The same toast text is shown again later, so the count taken here is what tells a new
        // toast from the old one.
        int toasts = ShadowToast.shownToastCount();
        SuperPlayerView player = play(m);
        // The player's texts show the URL it plays, which identifies the replay file.
        assertTrue(AppDriver.texts(player).toString().contains("video/replay_1001.mp4"));
        assertEquals("高清", text(m, R.id.tv_video_hls));
        // the player fails with -5: the page checks the licence again, and it is refused again
        assertTrue(driver.pumpUntil(() -> ShadowToast.shownToastCount() > toasts, 5000));
        assertEquals(LICENCE_REFUSED, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theQualityPickerSwitchesTheStreamAndFullScreenIsLeftByBack() {
        QLiveMatchInfoActivity m = fromPush(1, "1001");
        SuperPlayerView player = play(m);
        AppDriver.click(m.findViewById(R.id.tv_video_hls));
        View picker = m.findViewById(R.id.v_vodHLSView);
        assertEquals(View.VISIBLE, picker.getVisibility());
        // The picker offers two qualities. Choosing ENHD hides the picker, relabels the button 英文
        // and switches the player to the _en file.
        assertEquals("[HD, ENHD]", AppDriver.texts(picker).toString());
        assertTrue(ScoreTest.clickText(picker, "ENHD"));
        assertEquals(View.GONE, picker.getVisibility());
        assertEquals("英文", text(m, R.id.tv_video_hls));
        assertTrue(AppDriver.texts(player).toString().contains("video/replay_1001_en.mp4"));

        AppDriver.click(m.findViewById(R.id.iv_video_fullscreen));
        // Full screen puts the player in mode 2 and hides the full-screen button. Back returns it
        // to mode 1 without finishing the page.
        assertEquals(2, player.getPlayMode());
        assertEquals(View.GONE, m.findViewById(R.id.iv_video_fullscreen).getVisibility());
        m.onBackPressed();
        assertEquals(1, player.getPlayMode());
        assertFalse(m.isFinishing());
    }

    @Test
    public void castOpensTheBrowserScreenAndLeavingThePageStopsIt() {
        QLiveMatchInfoActivity m = fromPush(1, "1001");
        // The cast button stays hidden until something is playing.
        assertEquals(View.GONE, m.findViewById(R.id.iv_cast).getVisibility());
        play(m);
        AppDriver.click(m.findViewById(R.id.iv_cast));
        Activity browser = driver.followStarts();
        assertTrue(String.valueOf(browser), browser instanceof BrowserScreenActivity);
        assertTrue(browser.getIntent().getStringExtra("url").endsWith("video/replay_1001.mp4"));
        // Casting also starts MediaService alongside the browser screen.
        assertEquals(MediaService.class.getName(), shadowOf(driver.app).getNextStartedService().getComponent().getClassName());
        while (shadowOf(driver.app).getNextStoppedService() != null) ;
        // Takes the activity started just before the browser screen through pause, stop and
        // destroy. Leaving it must stop MediaService.
        driver.started.get(driver.started.size() - 2).pause().stop().destroy();
        assertEquals(MediaService.class.getName(), shadowOf(driver.app).getNextStoppedService().getComponent().getClassName());
    }

    private boolean followed(JsonObject user, String matchId) {
        // Asks the backend for the user's followed matches that are not finished. Matching on the
        // serialized JSON text avoids walking the array.
        JsonObject r = driver.post("api/race/getAttentMatchlist", "uid", user.get("id").getAsString(), "token", user.get("token").getAsString(), "isfinished", "0");
        return r.getAsJsonObject("data").getAsJsonArray("matchs").toString().contains("\"id\":\"" + matchId + "\"");
    }

    /** Follow on the page reaches the backend and the list; back hands the match to the list. */
    @Test
    public void followReachesTheBackendAndTheListAndBackHandsTheMatchBack() {
        JsonObject user = driver.returningUser("13800000001");
        QLiveScoreFragment page = hotList();
        Activity home = page.getActivity();
        QLiveMatchInfoActivity m = open(page, "1003");
        // ic_unattented means not followed and ic_attented means followed; the tap should move the
        // icon from one to the other once the backend answers.
        assertEquals(R.mipmap.ic_unattented, icon(m, R.id.attent_iv));
        AppDriver.click(m.findViewById(R.id.attent_iv));
        assertTrue(driver.pumpUntil(() -> icon(m, R.id.attent_iv) == R.mipmap.ic_attented, 10000));
        assertTrue(followed(user, "1003"));
        // AttendChangeEvent reloads the list behind the page
        RecyclerView rv = ScoreTest.list(page);
        // The list behind the page reloads, and its entry for 1003 ends up with attented "1".
        assertTrue(driver.pumpUntil(() -> "1".equals(((QLiveMatchList) ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().get(row(page, "1003"))).getAttented()), 10000));

        driver.advance(Duration.ofSeconds(1));
        AppDriver.click(m.findViewById(R.id.back_iv));
        assertTrue(m.isFinishing());
        // Back finishes the page with result code 18. The result carries the match under data with
        // its new follow flag.
        assertEquals(18, shadowOf(m).getResultCode());
        QLiveMatchList back = (QLiveMatchList) shadowOf(m).getResultIntent().getSerializableExtra("data");
        assertEquals("1003", back.getId());
        assertEquals("1", back.getAttented());
        // Robolectric does not deliver results by itself, so the page's result is handed to Home
        // using the intent Home started for a result.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, 18, shadowOf(m).getResultIntent());
        driver.pumpUntil(() -> false, 200);
        // After the result, the list row's star for 1003 is drawn from ic_favorite_pre.
        int star = shadowOf(((ImageView) rv.findViewHolderForAdapterPosition(row(page, "1003")).itemView.findViewById(R.id.iv_attend)).getDrawable()).getCreatedFromResId();
        assertEquals(R.mipmap.ic_favorite_pre, star);
    }

    /** A followed match opens as followed, and the next tap unfollows it. */
    @Test
    public void aFollowedMatchIsUnfollowedByTheFirstTap() {
        JsonObject user = driver.returningUser("13800000001");
        // Type "1" follows match 1003 on the backend before the list is loaded, so the list row
        // already carries the follow.
        driver.post("api/football/attentMatch", "uid", user.get("id").getAsString(), "token", user.get("token").getAsString(), "matchid", "1003", "type", "1");
        QLiveMatchInfoActivity m = open(hotList(), "1003");
        assertEquals(R.mipmap.ic_attented, icon(m, R.id.attent_iv));
        AppDriver.click(m.findViewById(R.id.attent_iv));
        assertTrue(driver.pumpUntil(() -> icon(m, R.id.attent_iv) == R.mipmap.ic_unattented, 10000));
        assertFalse(followed(user, "1003"));
    }

    /** A match followed after the list was loaded opens as followed, as the backend tells, and the tap unfollows it. */
    @Test
    public void aMatchFollowedAfterTheListLoadedIsUnfollowedByTheFirstTap() {
        JsonObject user = driver.returningUser("13800000001");
        QLiveScoreFragment list = hotList();
        // The follow happens after the list loaded, so the row is stale. The wait below shows the
        // page taking the state from the backend.
        driver.post("api/football/attentMatch", "uid", user.get("id").getAsString(), "token", user.get("token").getAsString(), "matchid", "1003", "type", "1");
        QLiveMatchInfoActivity m = open(list, "1003");
        assertTrue(driver.pumpUntil(() -> icon(m, R.id.attent_iv) == R.mipmap.ic_attented, 10000));
        AppDriver.click(m.findViewById(R.id.attent_iv));
        assertTrue(driver.pumpUntil(() -> icon(m, R.id.attent_iv) == R.mipmap.ic_unattented, 10000));
        assertFalse(followed(user, "1003"));
    }

    @Test
    public void shareShowsTheMatchAndCopiesTheLink() {
        QLiveMatchInfoActivity m = fromList("1003");
        AppDriver.click(m.findViewById(R.id.iv_match_share));
        Dialog share = ShadowDialog.getLatestDialog();
        // The share dialog must be both the latest dialog and still showing.
        assertTrue(share instanceof QLiveShareDialog && share.isShowing());
        List<String> texts = AppDriver.texts(share.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("直播推荐") && texts.contains("英超 利物浦VS切尔西"));
        AppDriver.click(share.findViewById(R.id.tv_copy));
        ClipboardManager cm = (ClipboardManager) driver.app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is the server base URL plus h5/download.
        assertEquals(driver.server.baseUrl() + "h5/download", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** With ad removal on in config, full screen offers it; its dialog opens the configured link. */
    @Test
    public void fullScreenOffersTheGoAdFreeDialog() {
        // Turns on the ad_noqr_enable config before the page opens, which makes full screen show
        // the go-ad label.
        driver.server.setConfig("ad_noqr_enable", "1");
        QLiveMatchInfoActivity m = fromPush(1, "1001");
        play(m);
        AppDriver.click(m.findViewById(R.id.iv_video_fullscreen));
        View goAd = m.findViewById(R.id.tv_big_screen_go_ad);
        assertEquals(View.VISIBLE, goAd.getVisibility());
        AppDriver.click(goAd);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof QLiveGoAdDialog && d.isShowing());
        assertTrue(AppDriver.texts(d.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("客服小Q", "添加客服领取福利", "去添加")));
        while (nextStart(driver) != null) ;
        AppDriver.click(d.findViewById(R.id.tv_down));
        Intent link = nextStart(driver);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // The dialog opens an ACTION_VIEW intent for the server's h5/customer link.
        assertEquals(driver.server.baseUrl() + "h5/customer", link.getDataString());
    }

    /** The configured buttons and the MiChat banner open their links; the banner closes. */
    @Test
    public void configuredButtonsAndTheMiChatBannerOpenTheirLinks() {
        QLiveMatchInfoActivity m = fromList("1003");
        while (nextStart(driver) != null) ;
        assertEquals("福利中心", text(m, R.id.tv_right_btn_text));
        AppDriver.click(m.findViewById(R.id.ll_get_gift));
        // The gift button opens activity 2 and the download button opens activity 1, both under
        // the server's h5/activity path.
        assertEquals(driver.server.baseUrl() + "h5/activity/2", nextStart(driver).getDataString());
        AppDriver.click(m.findViewById(R.id.ll_down_apk));
        assertEquals(driver.server.baseUrl() + "h5/activity/1", nextStart(driver).getDataString());
        assertEquals("下载米聊", text(m, R.id.tv_michat_text));
        AppDriver.click(m.findViewById(R.id.tv_download_michat));
        assertEquals(driver.server.baseUrl() + "h5/michat", nextStart(driver).getDataString());
        AppDriver.click(m.findViewById(R.id.iv_close));
        // Closing hides the whole banner container, not only its button.
        assertEquals(View.GONE, m.findViewById(R.id.lin_michat_download).getVisibility());
    }

    /** With the pop-up on, the customer pop-up comes once the day's online time reaches its minutes. */
    @Test
    public void theCustomerPopupComesAfterTheConfiguredOnlineMinutes() {
        // Turns on switch_pop before the page opens.
        driver.server.setConfig("switch_pop", "1");
        // the day's online time so far: one millisecond short of the configured 30 minutes
        SPUtils.getInstance().put("anchor_play_online_count", System.currentTimeMillis() + "-" + (30 * 60000 - 1));
        QLiveMatchInfoActivity m = fromList("1003");
        driver.advance(Duration.ofMinutes(1));
        driver.pumpUntil(() -> false, 200);
        QLiveAddCustomerDialog popup = popup(m);
        assertNotNull(popup);
        List<String> texts = AppDriver.texts(popup.getDialog().getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("关注客服", "获取更多赛事资讯", "在线客服", "qlive_service")));
    }

    /**
     * Returns the customer dialog fragment whose dialog is showing, or null if there is none.
     */
    private static QLiveAddCustomerDialog popup(QLiveMatchInfoActivity m) {
        for (Fragment f : m.getSupportFragmentManager().getFragments()) {
            if (f instanceof QLiveAddCustomerDialog && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) return (QLiveAddCustomerDialog) f;
        }
        return null;
    }
}
