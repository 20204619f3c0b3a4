/*
 * Drives the video tab's grid and the full-screen video pager through Robolectric, against the
 * backend behind AppDriver. The tests cover what the grid lists, a guest sent to login, playing
 * and liking, the result that reloads the grid, and the fifteen-minute refresh. openVideoTab sets
 * the home and grid fields that cell, openPager, ageTheGrid and the result handling read, so every
 * test calls it first. Likes by another account go straight to the backend, so the app only shows
 * them once it reads the data again.
 */
package com.ql.shor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ql.shor.qlive_ui.qlive_activity.QLiveHomeActivity;
import com.ql.shor.qlive_ui.qlive_activity.QLivePhoneLoginActivity;
import com.ql.shor.qlive_ui.qlive_activity.QLiveShortVideoActivity;
import com.ql.shor.qlive_ui.qlive_adapter.QLiveShortVideoAdapter;
import com.ql.shor.qlive_ui.qlive_fragment.QLiveMicroVideoFragment;
import com.ql.shor.qlive_widget.listvideo.ListVideoView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;

/** Short videos from the app's start: the video tab's grid and the full-screen pager. */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoTest {
    @Rule
    public final AppDriver driver = new AppDriver().afterFirstStart();
    /**
     * Set by openVideoTab and read by the helpers below.
     */
    private QLiveHomeActivity home;
    private View grid;

    /** Another user likes the video on the backend. */
    private void likedElsewhere(String videoId) {
        JsonObject other = driver.login("13800000002");
        driver.post("api/shortvideo/likeVideo", "uid", other.get("id").getAsString(), "token", other.get("token").getAsString(), "videoid", videoId, "type", "1");
    }

    /** Home, then the video tab once its grid shows. */
    private void openVideoTab() {
        home = driver.startHome();
        home.findViewById(R.id.video_tab).performClick();
        assertTrue(driver.pumpUntil(() -> home.findViewById(R.id.rv_short_view) != null, 10000));
        grid = home.findViewById(R.id.rv_short_view);
        // Waits for cell 0 to be bound, not only for the grid view to exist.
        assertTrue(driver.pumpUntil(() -> cell(0) != null, 10000));
    }

    /** The grid's last load as if it were 16 minutes ago (the app reads the wall clock, which tests can't move). */
    private void ageTheGrid() throws ReflectiveOperationException {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (!(f instanceof QLiveMicroVideoFragment)) continue;
            // lastFetchDataTime is private, so reflection sets it to 16 × 60 × 1000 = 960000 ms
            // before now on each QLiveMicroVideoFragment found.
            Field last = QLiveMicroVideoFragment.class.getDeclaredField("lastFetchDataTime");
            last.setAccessible(true);
            last.setLong(f, System.currentTimeMillis() - 16 * 60 * 1000L);
        }
    }

    private View cell(int position) {
        RecyclerView rv = (RecyclerView) grid;
        // Null for a position that is not bound, which lets openVideoTab wait on cell(0).
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        return h == null ? null : h.itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private QLiveShortVideoActivity openPager(int position) {
        cell(position).performClick();
        // The started activity may not be queued straight after the click, so the test waits for
        // one before following it.
        assertTrue(driver.pumpUntil(() -> shadowOf(driver.app).peekNextStartedActivity() != null, 10000));
        return (QLiveShortVideoActivity) driver.followStarts();
    }

    private static QLiveShortVideoAdapter.VideoViewHolder page(QLiveShortVideoActivity pager, int position) {
        // Looks the page up by layout position in the pager's recycler; the result is null until
        // that page is laid out.
        return (QLiveShortVideoAdapter.VideoViewHolder) ((RecyclerView) pager.findViewById(R.id.recycler)).findViewHolderForLayoutPosition(position);
    }

    @Test
    public void theGridListsTheNewestVideosAndAGuestIsAskedToSignIn() {
        openVideoTab();
        assertEquals("国家德比赛前热身", text(cell(0), R.id.tv_name));
        assertEquals("精彩进球集锦", text(cell(2), R.id.tv_name));
        // A guest's tap on a cell leads to login instead of the pager.
        cell(0).performClick();
        assertTrue(driver.pumpUntil(() -> shadowOf(driver.app).peekNextStartedActivity() != null, 10000));
        assertTrue(driver.followStarts() instanceof QLivePhoneLoginActivity);
    }

    @Test
    public void aSignedInUserWatchesLikesAndComesBackToAReloadedGrid() {
        driver.returningUser("13800000001");
        openVideoTab();
        QLiveShortVideoActivity pager = openPager(1);
        // Page 1 must both exist and be playing before its title is read.
        assertTrue(driver.pumpUntil(() -> page(pager, 1) != null && page(pager, 1).getVideoView().isPlaying(), 10000));
        assertEquals("绝杀三分", text(page(pager, 1).itemView, R.id.tv_title));
        // a released view that is given a video again holds one player
        ListVideoView video = page(pager, 1).getVideoView();
        video.release();
        video.setVideoPath(driver.server.baseUrl() + "video/2.mp4");
        assertEquals(1, video.getChildCount());
        page(pager, 1).getLlZan().performClick();
        // The page's like count becomes 1 once the backend has answered.
        assertTrue(driver.pumpUntil(() -> "1".equals(text(page(pager, 1).itemView, R.id.tv_zan)), 10000));
        // Takes home's start-for-result record before the back press, so the pager's result can be
        // handed to home by hand below.
        ShadowActivity.IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
        pager.findViewById(R.id.rl_back2).performClick();
        // Going back sets the result code 1003 on the pager.
        assertEquals(1003, shadowOf(pager).getResultCode());
        // The other account likes video 2 only after the pager has closed, so cell 1 can show 2
        // only if the result makes home load the grid again.
        likedElsewhere("2");
        shadowOf(home).receiveResult(asked.intent, shadowOf(pager).getResultCode(), shadowOf(pager).getResultIntent());
        assertTrue(driver.pumpUntil(() -> "2".equals(text(cell(1), R.id.tv_heart_count)), 10000));
    }

    @Test
    public void aStaleVideoIsReadAgainWhenItsPageOpens() throws ReflectiveOperationException {
        driver.returningUser("13800000001");
        openVideoTab();
        // The grid is aged before the other account's like, so page 0 can only show 1 if opening
        // the pager reads that video again.
        ageTheGrid();
        likedElsewhere("3");
        QLiveShortVideoActivity pager = openPager(0);
        assertTrue(driver.pumpUntil(() -> page(pager, 0) != null && "1".equals(text(page(pager, 0).itemView, R.id.tv_zan)), 10000));
    }

    @Test
    public void theGridRefreshesItselfAfterFifteenMinutes() throws ReflectiveOperationException {
        openVideoTab();
        likedElsewhere("3");
        // A pause and resume while the grid is still fresh must not reload it, so the other like
        // stays unseen and cell 0 keeps 0.
        for (ActivityController<? extends Activity> c : driver.started) {
            if (c.get() == home) c.pause().resume();
        }
        driver.pumpUntil(() -> false, 500);
        assertEquals("0", text(cell(0), R.id.tv_heart_count));
        // After ageing, the same pause and resume must reload the grid and show the like.
        ageTheGrid();
        for (ActivityController<? extends Activity> c : driver.started) {
            if (c.get() == home) c.pause().resume();
        }
        assertTrue(driver.pumpUntil(() -> "1".equals(text(cell(0), R.id.tv_heart_count)), 10000));
    }
}
