/*
 * Launches the app from its splash screen with a fresh AppDriver and follows it through the
 * privacy dialog, the countdown and the hand-over to home. A third case fails the config load and
 * follows the retry. Each test ends with home started or the countdown showing.
 */
package com.ql.shor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.ql.shor.qlive_ui.qlive_activity.QLiveHomeActivity;
import com.ql.shor.qlive_ui.qlive_activity.QLiveSplashActivity;
import com.ql.shor.qlive_util.UrlManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The app's start: splash, privacy consent, config, countdown and the hand-over. */
@RunWith(RobolectricTestRunner.class)
public class SplashStartTest {
    @Rule
    public final AppDriver driver = new AppDriver();

    @Test
    public void firstStartAsksPrivacyConsentThenCountsDownToHome() {
        Activity splash = driver.launch();
        assertTrue(splash instanceof QLiveSplashActivity);
        assertTrue("privacy dialog", driver.pumpUntil(() -> AppDriver.latestDialog() != null && AppDriver.latestDialog().isShowing(), 10000));
        Dialog privacy = AppDriver.latestDialog();

        privacy.findViewById(R.id.btn_agree).performClick();
        // Agreeing stores isFirst as false, which is what laterStartSkipsTheDialog sets by hand.
        assertFalse(SPUtils.getInstance().getBoolean("isFirst", true));
        // Moves the clock 4 s forward so the countdown can run out and the splash can start home.
        driver.advance(Duration.ofSeconds(4));

        Activity next = driver.followStarts();
        assertTrue("hands over to home for a new user in guest mode", next instanceof QLiveHomeActivity);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterStartSkipsTheDialog() {
        SPUtils.getInstance().put("isFirst", false);
        Activity splash = driver.launch();
        assertTrue(driver.pumpUntil(() -> splash.findViewById(R.id.tv_time).getVisibility() == View.VISIBLE, 10000));
        assertTrue(AppDriver.latestDialog() == null || !AppDriver.latestDialog().isShowing());
        driver.advance(Duration.ofSeconds(4));
        assertTrue(driver.followStarts() instanceof QLiveHomeActivity);
    }

    @Test
    public void failedConfigRetriesOnTheOtherUrlThenShowsRetryDialog() {
        // The backend fails config requests, set up with the argument 4. canPos reading 1 below
        // shows the app went on to its second url before it showed the dialog.
        driver.server.failConfig(4);
        Activity splash = driver.launch();
        assertTrue(driver.pumpUntil(() -> AppDriver.latestDialog() != null && AppDriver.latestDialog().isShowing(), 10000));
        Dialog retry = AppDriver.latestDialog();
        assertTrue(AppDriver.texts(retry.getWindow().getDecorView()).contains("获取配置失败"));
        assertEquals(1, UrlManager.getInstance().canPos);

        // Confirming closes the dialog, and the splash goes on until its countdown shows.
        retry.findViewById(R.id.tv_confirm).performClick();
        assertFalse(retry.isShowing());
        assertTrue(driver.pumpUntil(() -> splash.findViewById(R.id.tv_time).getVisibility() == View.VISIBLE, 10000));
    }
}
