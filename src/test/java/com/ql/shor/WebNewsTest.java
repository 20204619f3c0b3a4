/*
 * Drives the app under Robolectric through its web screens, the Home H5 tab, news detail, the
 * exchange notes text page and log upload, checking loaded URLs, toasts, started screens and
 * stored preferences. Each test starts from the preferences cleared in setUp and reaches its
 * screen through the AppDriver rule: the splash, Home, a push payload or clicks. pumpUntil with a
 * never-true condition just lets queued main-thread work run for the given span. Page script is
 * imitated by postMessage, which calls the registered jsCallNative object by reflection from a
 * separate thread and then pumps, so bridge work handed to the main thread is done before the
 * asserts.
 */
package com.ql.shor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPUtils;
import com.ql.shor.qlive_ui.qlive_activity.QLiveChatActivity;
import com.ql.shor.qlive_ui.qlive_activity.QLiveGoodDetailActivity;
import com.ql.shor.qlive_ui.qlive_activity.QLiveHomeActivity;
import com.ql.shor.qlive_ui.qlive_activity.QLiveMallActivity;
import com.ql.shor.qlive_ui.qlive_activity.QLiveNewsDetailActivity;
import com.ql.shor.qlive_ui.qlive_activity.QLivePhoneLoginActivity;
import com.ql.shor.qlive_ui.qlive_activity.QLiveTextActivity;
import com.ql.shor.qlive_ui.qlive_activity.QLiveWebShopActivity;
import com.ql.shor.qlive_ui.qlive_activity.QLiveWebViewActivity;
import com.ql.shor.qlive_ui.qlive_fragment.QLiveWebFragment;
import com.ql.shor.qlive_util.DateUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Method;

/** Web pages (web view screens, the H5 tab and their JS bridge), news detail and the text page. */
@RunWith(RobolectricTestRunner.class)
public class WebNewsTest {
    /**
     * JUnit makes a new test instance, and so a new driver, for each test; its fake server
     * (driver.server) and pumping are what every test below relies on.
     */
    @Rule
    public final AppDriver driver = new AppDriver();

    @Before
    public void setUp() {
        // clear(true) commits at once, so no stored user or daily task counts from an earlier test
        // reach this one.
        SPUtils.getInstance().clear(true);
    }

    /** Starts the app as a returning user (or a guest) and follows the splash to Home. */
    private QLiveHomeActivity reachHome(boolean signedIn) {
        driver.afterFirstStart();
        if (signedIn) driver.returningUser("13800000001");
        return driver.startHome();
    }

    /** Calls the page's jsCallNative.postMessage from a thread of its own, as the page's script does. */
    private void postMessage(WebView webView, String json) throws Exception {
        // Robolectric's shadow keeps each object given to addJavascriptInterface under its name;
        // if the page never registered "jsCallNative" this is null and the next line throws.
        Object bridge = shadowOf(webView).getJavascriptInterface("jsCallNative");
        Method m = bridge.getClass().getMethod("postMessage", String.class);
        // getMethod finds the public postMessage, but reflection still refuses the call when the
        // bridge's own class is not public; setAccessible lets it through.
        m.setAccessible(true);
        // A thread other than the test's imitates the page calling the bridge off the main thread,
        // so handlers that post to the main looper are run the same way.
        Thread t = new Thread(() -> {
            try {
                m.invoke(bridge, json);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, "JavaBridge");
        t.start();
        // join waits only for postMessage to return; the pump after it then runs for the full span
        // of 100, because the condition is never true, so work the bridge posted gets done.
        t.join();
        driver.pumpUntil(() -> false, 100);
    }

    private static WebView x5Inner(Activity a) {
        // On the shop screen forum_context is a container whose first child is the WebView,
        // whereas on QLiveWebViewActivity forum_context is the WebView itself.
        return (WebView) ((ViewGroup) a.findViewById(R.id.forum_context)).getChildAt(0);
    }

    @Test
    public void privacyLinkOpensThePolicyPageAndThePageClosesIt() throws Exception {
        Activity splash = driver.launch();
        // Waits up to 10000 for the splash's latest dialog to show; tv_user_agreement is a view
        // inside that dialog.
        assertTrue(driver.pumpUntil(() -> AppDriver.latestDialog() != null && AppDriver.latestDialog().isShowing(), 10000));
        AppDriver.latestDialog().findViewById(R.id.tv_user_agreement).performClick();
        Activity web = driver.followStarts();
        assertTrue(web instanceof QLiveWebViewActivity);
        WebView wv = web.findViewById(R.id.forum_context);
        String url = shadowOf(wv).getLastLoadedUrl();
        // Only the path and the fixed sp_source=9 are checked; any channel_code value, even an
        // empty one, passes.
        assertTrue(url, url.contains("/mobile/privacy/1?sp_source=9&channel_code="));
        assertTrue(shadowOf(wv).getJavascriptInterface("jsCallNative") != null);

        // popWebView finishes only the web screen; the splash under it must stay open.
        postMessage(wv, "{\"method\":\"popWebView\"}");
        assertTrue(web.isFinishing());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void homeH5TabShowsTheDataPageAndGuestsMustLogInForLinks() throws Exception {
        QLiveHomeActivity home = reachHome(false);
        home.findViewById(R.id.home_tab).performClick();
        // The tab switch commits its fragment asynchronously, so the pump must run before the
        // fragments are searched.
        driver.pumpUntil(() -> false, 200);
        QLiveWebFragment h5 = null;
        // The last visible QLiveWebFragment wins; if none is visible h5 stays null and the next
        // assert fails.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) if (f instanceof QLiveWebFragment && f.isVisible()) h5 = (QLiveWebFragment) f;
        assertTrue("H5 tab shows", h5 != null);
        WebView wv = h5.webView;
        String url = shadowOf(wv).getLastLoadedUrl();
        assertTrue(url, url.contains("/database?sp_source=9&channel_code="));
        // A positive top margin shows the tab pushes the page down instead of drawing it from the
        // top edge.
        assertTrue(((ViewGroup.MarginLayoutParams) wv.getLayoutParams()).topMargin > 0);

        // a tap on the page by a guest asks to log in
        long t0 = System.currentTimeMillis();
        shadowOf(wv).getOnTouchListener();
        // An ACTION_UP at (5,5) with down and event time both t0; true means the view or its touch
        // listener consumed it.
        assertTrue(wv.dispatchTouchEvent(MotionEvent.obtain(t0, t0, MotionEvent.ACTION_UP, 5, 5, 0)));
        assertEquals("请先登录", AppDriver.toast());
        // a link is not followed
        assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, driver.server.baseUrl() + "h5/mobile/about"));
        assertEquals(url, shadowOf(wv).getLastLoadedUrl());
        assertTrue(driver.followStarts() instanceof QLivePhoneLoginActivity);

        // closing the page from the tab leaves Home open
        postMessage(wv, "{\"method\":\"popWebView\"}");
        assertFalse(home.isFinishing());
    }

    @Test
    public void activityPushOpensTheX5PageAndAnswersItsBridge() throws Exception {
        reachHome(true);
        Activity shop = driver.openPush("{\"action\":\"activity\",\"data\":{\"activity_id\":\"1\"}}");
        assertTrue(shop instanceof QLiveWebShopActivity);
        WebView wv = x5Inner(shop);
        String url = shadowOf(wv).getLastLoadedUrl();
        assertTrue(url, url.contains("/h5/activity/1?sp_source=9&channel_code="));

        postMessage(wv, "{\"method\":\"setStatusBarBackColor\",\"data\":{\"color\":\"#ff0000\"}}");
        // "#ff0000" has no alpha digits, so it becomes the opaque ARGB int 0xffff0000.
        assertEquals(0xffff0000, shop.getWindow().getStatusBarColor());
        postMessage(wv, "{\"method\":\"setStatusBarTintStyle\",\"data\":{\"style\":\"DARK\"}}");
        // DARK sets SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, the flag that asks for dark status-bar icons.
        assertTrue((shop.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);

        postMessage(wv, "{\"method\":\"chat\",\"data\":{\"uid\":\"10002\",\"nick_name\":\"x\"}}");
        // The chat screen is only looked up as a started intent, not created, so the shop stays
        // the current screen.
        Intent chat = shadowOf(driver.app).getNextStartedActivity();
        assertEquals(QLiveChatActivity.class.getName(), chat.getComponent().getClassName());

        // a signed-in user follows links in the same view; a page on another site gets no answer
        String link = "https://other.example/page";
        // After loading a page on another site, the bridge's logout does nothing: USER_REGIST
        // stays and the shop stays open.
        assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, link));
        assertEquals(link, shadowOf(wv).getLastLoadedUrl());
        postMessage(wv, "{\"method\":\"logout\"}");
        assertTrue(SPUtils.getInstance().getString("USER_REGIST", null) != null);
        assertFalse(shop.isFinishing());

        // back on the page it opened with, the page is answered again
        shadowOf(wv).getWebViewClient().onPageFinished(wv, url);
        postMessage(wv, "{\"method\":\"logout\"}");
        assertNull(SPUtils.getInstance().getString("USER_REGIST", null));
        assertTrue(driver.followStarts() instanceof QLivePhoneLoginActivity);
        assertTrue(shop.isFinishing());
    }

    @Test
    public void newsPushShowsTheArticleRelatedNewsAndComments() throws Exception {
        reachHome(true);
        Activity news = driver.openPush("{\"action\":\"news\",\"data\":{\"news_id\":\"1\",\"fr\":\"sportnews\"}}");
        assertTrue(news instanceof QLiveNewsDetailActivity);
        RecyclerView related = news.findViewById(R.id.rv_related);
        // Waits up to 10000 until the related list holds exactly the one item the test server
        // gives.
        assertTrue(driver.pumpUntil(() -> related.getAdapter().getItemCount() == 1, 10000));
        assertEquals("利物浦主帅：全力争胜切尔西", ((TextView) news.findViewById(R.id.tv_name)).getText().toString());
        assertTrue(((TextView) news.findViewById(R.id.tv_time)).getText().length() > 0);
        // The article body is loaded as data with a base URL, so its HTML is checked rather than a
        // URL.
        assertTrue(shadowOf((WebView) news.findViewById(R.id.wv_content)).getLastLoadDataWithBaseURL().data.contains("<body"));
        // measure(0, 0) is an UNSPECIFIED spec; without this measure and layout the RecyclerView
        // creates no rows, and texts() and findViewHolderForAdapterPosition find nothing.
        related.measure(0, 0);
        related.layout(0, 0, 1000, 2000);
        assertTrue(AppDriver.texts(related).contains("阿森纳伤病名单更新"));
        assertEquals(2, ((RecyclerView) news.findViewById(R.id.rv_comment)).getAdapter().getItemCount());
        // Daily task counts are JSON stored under "10001" joined to today's DateUtil.getNowTime();
        // opening the article made readinfo 1.
        JSONObject tasks = JSON.parseObject(SPUtils.getInstance().getString("10001" + DateUtil.getNowTime()));
        assertEquals(1, tasks.getIntValue("readinfo"));

        // a comment: an empty one is refused, a written one counts for the comment task
        news.findViewById(R.id.tv_comment).performClick();
        driver.pumpUntil(() -> false, 100);
        DialogFragment box = null;
        // The last DialogFragment is taken as the comment box; if none was added, box is null and
        // the next line throws.
        for (Fragment f : ((FragmentActivity) news).getSupportFragmentManager().getFragments()) if (f instanceof DialogFragment) box = (DialogFragment) f;
        View root = box.getDialog().getWindow().getDecorView();
        root.findViewById(R.id.tv_send).performClick();
        // Send with an empty input is refused with a toast and adds no sendcomment count.
        assertEquals("请输入评论内容", AppDriver.toast());
        ((EditText) root.findViewById(R.id.et_input)).setText("好文章");
        root.findViewById(R.id.tv_send).performClick();
        driver.pumpUntil(() -> false, 100);
        // A sent comment dismisses the box, and sendcomment becomes 1 in the same day's JSON.
        assertFalse(box.isAdded());
        tasks = JSON.parseObject(SPUtils.getInstance().getString("10001" + DateUtil.getNowTime()));
        assertEquals(1, tasks.getIntValue("sendcomment"));

        // Row 0 needs the layout done above to have a holder; its click opens another detail
        // screen for that article.
        related.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity next = driver.followStarts();
        assertTrue(next instanceof QLiveNewsDetailActivity);
        assertTrue(driver.pumpUntil(() -> "阿森纳伤病名单更新".equals(((TextView) next.findViewById(R.id.tv_name)).getText().toString()), 10000));
    }

    @Test
    public void newsPushToAGuestAsksToLogIn() throws Exception {
        reachHome(false);
        Activity next = driver.openPush("{\"action\":\"news\",\"data\":{\"news_id\":\"1\",\"fr\":\"sportnews\"}}");
        // A guest gets the login toast and the login screen instead of the article.
        assertEquals("请先登录", AppDriver.toast());
        assertTrue(next instanceof QLivePhoneLoginActivity);
    }

    @Test
    public void exchangeNotesOfAGoodShowTitleAndContent() throws Exception {
        QLiveHomeActivity home = reachHome(true);
        home.findViewById(R.id.my_tab).performClick();
        driver.pumpUntil(() -> false, 200);
        home.findViewById(R.id.rl_mall).performClick();
        Activity mall = driver.followStarts();
        assertTrue(mall instanceof QLiveMallActivity);
        RecyclerView goods = mall.findViewById(R.id.rv_good);
        // Waits up to 10000 for the mall's goods to load, then lays the list out so row 0 has a
        // view to click.
        assertTrue(driver.pumpUntil(() -> goods.getAdapter().getItemCount() > 0, 10000));
        goods.measure(0, 0);
        goods.layout(0, 0, 1000, 2000);
        goods.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity detail = driver.followStarts();
        assertTrue(detail instanceof QLiveGoodDetailActivity);
        detail.findViewById(R.id.tv_explain).performClick();
        Activity text = driver.followStarts();
        assertTrue(text instanceof QLiveTextActivity);
        assertTrue(AppDriver.texts(text.getWindow().getDecorView()).contains("兑换说明"));
        assertTrue(AppDriver.texts(text.getWindow().getDecorView()).contains("官方正版球衣"));
    }

    @Test
    public void uploadLogSendsTheZippedLogsThroughCos() throws Exception {
        reachHome(true);
        Activity shop = driver.openPush("{\"action\":\"activity\",\"data\":{\"activity_id\":\"1\"}}");
        // The log file is named by today's DateUtil.getNowTime() with each '-' removed, plus
        // ".log", in the app's external "log" folder.
        File log = new File(shop.getExternalFilesDir("log"), DateUtil.getNowTime().replace("-", "") + ".log");
        log.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(log)) {
            w.write("player log");
        }
        postMessage(x5Inner(shop), "{\"method\":\"uploadLog\"}");
        // Waits up to 10000 for the fake storage server to hold a key starting "err-log/10001-";
        // the first key under "err-log/" must be a zip.
        assertTrue(driver.pumpUntil(() -> !driver.server.fileKeys("err-log/10001-").isEmpty(), 10000));
        assertTrue(driver.server.fileKeys("err-log/").get(0).endsWith(".zip"));
    }
}
