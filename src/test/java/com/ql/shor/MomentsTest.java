/*
 * Robolectric tests that walk the moments and profile screens, reached either through the "我" tab
 * of Home or through a push link, then check both what the screens show and what the backend
 * reports through driver.post. setUp signs in a returning user before each test and keeps the
 * login JSON, whose token the direct backend lookups reuse. fromMyTab and fromPush return the
 * activity the tap or push started, and momentPage and anchorPage assert its type. row waits for a
 * text and climbs to its list row, and send drives the comment dialog the moment page shows under
 * the "comment" tag.
 */
package com.ql.shor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.ql.shor.qlive_dialog.QLiveCommDialog;
import com.ql.shor.qlive_ui.qlive_activity.QLiveAnchorCenterFollowActivity;
import com.ql.shor.qlive_ui.qlive_activity.QLiveHomeActivity;
import com.ql.shor.qlive_ui.qlive_activity.QLiveMySettingActivity;
import com.ql.shor.qlive_ui.qlive_activity.QLiveMyTrendActivity;
import com.ql.shor.qlive_ui.qlive_activity.QLivePersonCenterActivity;
import com.ql.shor.qlive_ui.qlive_activity.QLivePhotoInfoActivity;
import com.ql.shor.qlive_ui.qlive_activity.QLiveReportItemActivity;
import com.ql.shor.qlive_ui.qlive_activity.QLiveSetSignActivity;
import com.ql.shor.qlive_ui.qlive_activity.QLiveUserTrendsActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Moments and the profile from the app's start: my moments, the personal centre, a moment's page, an anchor's moments. */
@RunWith(RobolectricTestRunner.class)
public class MomentsTest {
    /**
     * JUnit builds a new test instance, and with it a new driver, for every test; afterFirstStart
     * sets the state each test begins from.
     */
    @Rule
    public final AppDriver driver = new AppDriver().afterFirstStart();
    /**
     * Login JSON of the signed-in user; its "token" field authorizes the direct backend calls in
     * moment and in the profile tests.
     */
    private JsonObject me;

    @Before
    public void setUp() {
        me = driver.returningUser("13800000001");
    }

    /** The moment as the signed-in user sees it on the backend. */
    private JsonObject moment(String id) {
        // Always asks as uid 10001 with that token, so liked, collected and unlocked reflect the
        // signed-in user's view of the moment; only the "data" object is returned.
        return driver.post("api/moment/getMomentInfo", "uid", "10001", "token", me.get("token").getAsString(), "id", id).getAsJsonObject("data");
    }

    /** From the "我" tab, the entry with the id. */
    private Activity fromMyTab(int entry) {
        QLiveHomeActivity home = driver.startHome();
        home.findViewById(R.id.my_tab).performClick();
        // The condition never holds, so this pumps for the whole 200 before the entry is tapped,
        // giving the tab time to show its entries.
        driver.pumpUntil(() -> false, 200);
        home.findViewById(entry).performClick();
        // The tapped entry starts an activity; nextStarted hands back the one it launched, and
        // callers check it by type.
        return driver.nextStarted();
    }

    /** A push link opened on a running home screen. */
    private Activity fromPush(String extras) {
        driver.startHome();
        return driver.openPush(extras);
    }

    private QLiveUserTrendsActivity momentPage(String id) {
        // The push extras carry the action and the moment id; if something other than the moment
        // page starts, the assert message names the activity that did.
        Activity a = fromPush("{\"action\":\"moment\",\"data\":{\"moment_id\":\"" + id + "\"}}");
        assertTrue(String.valueOf(a), a instanceof QLiveUserTrendsActivity);
        return (QLiveUserTrendsActivity) a;
    }

    private Activity anchorPage() {
        // Same push route for the anchor page, always with anchor 20001.
        Activity a = fromPush("{\"action\":\"anchor\",\"data\":{\"anchor_id\":\"20001\"}}");
        assertTrue(String.valueOf(a), a instanceof QLiveAnchorCenterFollowActivity);
        return a;
    }

    /** The list row that shows the text, once it shows. */
    private View row(Activity a, String text) {
        View root = a.findViewById(android.R.id.content);
        // Waits up to 10000 for the text; on timeout the message lists every text under the
        // content view, which shows what did load.
        assertTrue(text + " not in " + AppDriver.texts(root), driver.pumpUntil(() -> AppDriver.withText(root, text) != null, 10000));
        View v = AppDriver.withText(root, text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /**
     * Finds the comment dialog by its fragment tag "comment" and returns null until such a
     * fragment exists, which lets send poll on it.
     */
    private static Dialog commentDialog(FragmentActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if ("comment".equals(f.getTag())) return ((DialogFragment) f).getDialog();
        }
        return null;
    }

    private void send(QLiveUserTrendsActivity page, String text) {
        page.findViewById(R.id.tv_comment).performClick();
        // The dialog is not there at once after the tap, so send waits for it before reaching its
        // input field.
        driver.pumpUntil(() -> commentDialog(page) != null, 2000);
        Dialog d = commentDialog(page);
        ((EditText) d.findViewById(R.id.et_input)).setText(text);
        d.findViewById(R.id.tv_send).performClick();
        // Pumps a fixed 300 after sending so the request and any toast have landed before the
        // caller asserts.
        driver.pumpUntil(() -> false, 300);
    }

    @Test
    public void myMomentsListTheReviewedOnesAndOpenTheirPage() {
        // rl_trend on the "我" tab opens the user's own moments list.
        Activity trends = fromMyTab(R.id.rl_trend);
        assertTrue(trends instanceof QLiveMyTrendActivity);
        // Tapping the row of this moment opens its page, whose content must hold the same text.
        row(trends, "第一次发动态，支持利物浦！").performClick();
        Activity page = driver.nextStarted();
        assertTrue(page instanceof QLiveUserTrendsActivity);
        assertTrue(AppDriver.texts(page.findViewById(android.R.id.content)).contains("第一次发动态，支持利物浦！"));
        ((ViewPager) trends.findViewById(R.id.viewpager)).setCurrentItem(1);
        driver.pumpUntil(() -> false, 500);
        assertTrue(AppDriver.texts(trends.findViewById(android.R.id.content)).toString(),
                AppDriver.texts(trends.findViewById(android.R.id.content)).contains("暂无动态"));
    }

    @Test
    public void personalCentreShowsTheProfileAndEditsNicknameAndSignature() {
        Activity centre = fromMyTab(R.id.rl_user);
        assertTrue(centre instanceof QLivePersonCenterActivity);
        // Used here only to wait until the centre's list has loaded the user's moment, before the
        // nickname is checked.
        row(centre, "第一次发动态，支持利物浦！");
        assertTrue(AppDriver.texts(centre.findViewById(android.R.id.content)).contains("测试球迷"));
        centre.findViewById(R.id.tv_edit).performClick();
        Activity setting = driver.nextStarted();
        assertTrue(setting instanceof QLiveMySettingActivity);
        ((EditText) setting.findViewById(R.id.et_nickname)).setText("新昵称");
        setting.findViewById(R.id.rl_signature).performClick();
        // Robolectric does not pass results between activities by itself, so the request is taken
        // here, and the sign page's result code and intent are fed back to setting further down.
        ShadowActivity.IntentForResult asked = shadowOf(setting).getNextStartedActivityForResult();
        Activity sign = driver.followStarts();
        assertTrue(sign instanceof QLiveSetSignActivity);
        ((EditText) sign.findViewById(R.id.et_sign)).setText("  只看利物浦  ");
        // Leaving the sign page through rl_back is what sets the result that is handed back to the
        // setting page.
        sign.findViewById(R.id.rl_back).performClick();
        shadowOf(setting).receiveResult(asked.intent, shadowOf(sign).getResultCode(), shadowOf(sign).getResultIntent());
        assertEquals("只看利物浦", ((TextView) setting.findViewById(R.id.tv_signature)).getText().toString());
        // tv_other saves; the backend is read only after the page finishes, which happens once the
        // save has gone through.
        setting.findViewById(R.id.tv_other).performClick();
        assertTrue(driver.pumpUntil(setting::isFinishing, 10000));
        JsonObject user = driver.post("api/User/getUserInfo", "uid", "10001", "token", me.get("token").getAsString()).getAsJsonObject("data");
        assertEquals("新昵称", user.get("nick_name").getAsString());
        assertEquals("只看利物浦", user.getAsJsonObject("profile").get("signature").getAsString());
        // The centre, still open underneath, must refresh to show the new nickname.
        assertTrue(driver.pumpUntil(() -> AppDriver.texts(centre.findViewById(android.R.id.content)).contains("新昵称"), 10000));
    }

    @Test
    public void anEmptyNicknameIsNotSaved() {
        Activity centre = fromMyTab(R.id.rl_user);
        // tv_signature on the centre also leads to the setting page here.
        centre.findViewById(R.id.tv_signature).performClick();
        Activity setting = driver.nextStarted();
        ((EditText) setting.findViewById(R.id.et_nickname)).setText("  ");
        setting.findViewById(R.id.tv_other).performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(setting.isFinishing());
    }

    @Test
    public void aPickedAvatarIsUploadedThroughCosAndSaved() throws Exception {
        Activity centre = fromMyTab(R.id.rl_user);
        centre.findViewById(R.id.tv_edit).performClick();
        Activity setting = driver.nextStarted();
        // an upload that the store refuses is told to the user
        System.setProperty("stubs.server", driver.server.baseUrl() + "nowhere/");
        setting.findViewById(R.id.iv_avatar).performClick();
        // Picks an 800 by 600 picture of one colour through the driver; the file names only tell
        // the two picks apart.
        AppDriver.pickPicture(setting, "refused.png", 800, 600, 0xFF3366CC);
        assertTrue(driver.pumpUntil(() -> "上传失败，请稍后再试".equals(AppDriver.toast()), 10000));
        System.setProperty("stubs.server", driver.server.baseUrl());
        setting.findViewById(R.id.iv_avatar).performClick();
        AppDriver.pickPicture(setting, "picked.png", 800, 600, 0xFF3366CC);
        // The loading dialog must be showing right after the pick and must close once the upload
        // ends.
        Dialog loading = AppDriver.latestDialog();
        assertTrue(loading.isShowing());
        assertTrue(driver.pumpUntil(() -> !loading.isShowing(), 10000));
        setting.findViewById(R.id.tv_other).performClick();
        assertTrue(driver.pumpUntil(setting::isFinishing, 10000));
        String avatar = driver.post("api/User/getUserInfo", "uid", "10001", "token", me.get("token").getAsString()).getAsJsonObject("data").get("avatar").getAsString();
        // The saved avatar must be a URL under the server's cos/file/ path, and fetching it over
        // HTTP must return an image content type.
        assertTrue(avatar, avatar.startsWith(driver.server.baseUrl() + "cos/file/"));
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(avatar).build()).execute()) {
            assertTrue(r.header("Content-Type").startsWith("image/"));
        }
    }

    @Test
    public void likeAndCollectToggleOnTheMomentsPage() {
        QLiveUserTrendsActivity page = momentPage("1");
        // Waits for the moment's text so the page has loaded before its buttons are tapped.
        assertTrue(driver.pumpUntil(() -> AppDriver.texts(page.findViewById(android.R.id.content)).contains("利物浦必胜"), 10000));
        page.findViewById(R.id.rl_zan).performClick();
        // The backend, not the view, is checked: liked becomes 1 and like_count 1, and the second
        // tap brings the count back to 0.
        assertTrue(driver.pumpUntil(() -> "1".equals(moment("1").get("liked").getAsString()), 10000));
        assertEquals("1", moment("1").get("like_count").getAsString());
        // Pauses so the first toggle has finished before the second tap.
        driver.pumpUntil(() -> false, 300);
        page.findViewById(R.id.rl_zan).performClick();
        assertTrue(driver.pumpUntil(() -> "0".equals(moment("1").get("like_count").getAsString()), 10000));
        // Collecting is confirmed by toast and by the collected flag, 1 after the first tap and 0
        // after the second.
        page.findViewById(R.id.rl_collection).performClick();
        assertTrue(driver.pumpUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals("1", moment("1").get("collected").getAsString());
        page.findViewById(R.id.rl_collection).performClick();
        assertTrue(driver.pumpUntil(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals("0", moment("1").get("collected").getAsString());
    }

    @Test
    public void aCommentIsPostedAndAnEmptyOneRefused() {
        QLiveUserTrendsActivity page = momentPage("1");
        assertTrue(driver.pumpUntil(() -> AppDriver.texts(page.findViewById(android.R.id.content)).contains("利物浦必胜"), 10000));
        // A comment of spaces only is refused by toast and leaves comment_count at 2; a real
        // comment raises it to 3 and the page then reads "评论 3".
        send(page, "   ");
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals("2", moment("1").get("comment_count").getAsString());
        send(page, "今晚必胜");
        assertTrue(driver.pumpUntil(() -> AppDriver.texts(page.findViewById(android.R.id.content)).contains("今晚必胜"), 10000));
        assertEquals("3", moment("1").get("comment_count").getAsString());
        assertTrue(AppDriver.texts(page.findViewById(android.R.id.content)).contains("评论 3"));
    }

    @Test
    public void aRepliesThreadOpensUnderItsComment() {
        QLiveUserTrendsActivity page = momentPage("1");
        // The replies link lives inside the comment's own row, so it is found through row; tapping
        // it shows the reply text on the same page.
        View replies = row(page, "查看1条回复").findViewById(R.id.tv_replies);
        replies.performClick();
        assertTrue(driver.pumpUntil(() -> AppDriver.texts(page.findViewById(android.R.id.content)).contains("同意，主场优势明显"), 10000));
    }

    @Test
    public void aMomentIsReported() {
        QLiveUserTrendsActivity page = momentPage("1");
        page.findViewById(R.id.tv_report).performClick();
        Activity report = driver.nextStarted();
        assertTrue(report instanceof QLiveReportItemActivity);
        // Submitting with no reason picked is refused by toast before anything is sent.
        report.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());
        driver.pumpUntil(() -> false, 100);
        // Checks the first radio button of the reason group; the next submit must finish the page
        // and confirm by toast.
        RadioButton first = (RadioButton) ((ViewGroup) report.findViewById(R.id.rg_report)).getChildAt(0);
        first.setChecked(true);
        report.findViewById(R.id.tv_submit).performClick();
        assertTrue(driver.pumpUntil(report::isFinishing, 10000));
        assertEquals("举报成功，我们会尽快处理", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAnchorsPaidMomentIsUnlockedWithCoins() {
        Activity anchor = anchorPage();
        // Tapping the picture area of the paid moment first asks for confirmation in a
        // QLiveCommDialog.
        row(anchor, "独家战术分析（付费）").findViewById(R.id.rl_single_pic).performClick();
        QLiveCommDialog confirm = (QLiveCommDialog) AppDriver.showing(QLiveCommDialog.class);
        assertNotNull(confirm);
        confirm.findViewById(R.id.tv_confirm).performClick();
        assertTrue(driver.pumpUntil(() -> "解锁成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // After unlocking, user 10001 holds 470 gold and moment 2 reads unlocked 1.
        assertEquals(470, driver.server.gold("10001"));
        assertEquals("1", moment("2").get("unlocked").getAsString());
        // The row is looked up again after this pause, since the list is expected to show the
        // moment's photos once it is unlocked.
        driver.pumpUntil(() -> false, 500);
        // both of its photos show, and the viewer pages through both
        ViewGroup grid = (ViewGroup) ((ViewGroup) row(anchor, "独家战术分析（付费）").findViewById(R.id.npl_item_moment_photos)).getChildAt(0);
        assertEquals(2, grid.getChildCount());
        grid.getChildAt(0).performClick();
        Activity photos = driver.nextStarted();
        assertTrue(photos instanceof QLivePhotoInfoActivity);
        // The viewer opened from the first photo must page through both photos of the moment.
        assertEquals(2, ((ViewPager) photos.findViewById(R.id.viewPager)).getAdapter().getCount());
    }

    @Test
    public void unlockingWithTooFewCoinsIsRefused() {
        // Gold is set to 10 before the page opens; the unlock must then be refused by toast, with
        // no gold taken and moment 2 still locked.
        driver.server.setGold("10001", 10);
        Activity anchor = anchorPage();
        row(anchor, "独家战术分析（付费）").findViewById(R.id.rl_single_pic).performClick();
        AppDriver.showing(QLiveCommDialog.class).findViewById(R.id.tv_confirm).performClick();
        assertTrue(driver.pumpUntil(() -> "金币不足".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(10, driver.server.gold("10001"));
        assertEquals("0", moment("2").get("unlocked").getAsString());
    }

    @Test
    public void aPictureOpensThePhotoViewer() {
        Activity anchor = anchorPage();
        row(anchor, "今晚利物浦主场，大家怎么看？").findViewById(R.id.rl_single_pic).performClick();
        Activity photos = driver.nextStarted();
        assertTrue(photos instanceof QLivePhotoInfoActivity);
        ViewPager pager = photos.findViewById(R.id.viewPager);
        // A moment with a single picture opens the viewer with one page, and rl_back2 finishes it.
        assertEquals(1, pager.getAdapter().getCount());
        photos.findViewById(R.id.rl_back2).performClick();
        assertTrue(photos.isFinishing());
    }
}
