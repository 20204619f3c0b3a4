/*
 * Drives the home screen's match tab through Robolectric, with data from the backend that
 * driver.post and driver.server reach. The tests check what the lists show after sport buttons,
 * the fc filter, league sub-tabs, calendar days, result days and a filter-screen pick. The helpers
 * chain: matchTab starts home and finds the visible score fragment, shownSub finds that fragment's
 * visible sub fragment, page waits for the sub's pager and takes its current list page, and rows
 * waits for rows and joins their texts. The fc filter sits in a singleton, so tearDown sets it
 * back after each test.
 */
package com.ql.shor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.haibin.calendarview.CalendarView;
import com.ql.shor.qlive_livedata.QLiveScoreFilterLiveData;
import com.ql.shor.qlive_model.qlive_entity.QLiveMatchList;
import com.ql.shor.qlive_model.qlive_entity.QLiveRaceBean;
import com.ql.shor.qlive_ui.qlive_activity.QLiveHomeActivity;
import com.ql.shor.qlive_ui.qlive_activity.QLiveMatchInfoActivity;
import com.ql.shor.qlive_ui.qlive_activity.QLivePhoneLoginActivity;
import com.ql.shor.qlive_ui.qlive_fragment.QLiveHomeScoreFragment;
import com.ql.shor.qlive_ui.qlive_fragment.QLiveHomeScoreSubFragment;
import com.ql.shor.qlive_ui.qlive_fragment.QLiveScoreFragment;
import com.ql.shor.qlive_util.MyUserInstance;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/** The match tab from the app's start: banner, filters, sports, sub-tabs, calendar, match lists, follows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class ScoreTest {
    /**
     * Each test gets its own driver; day() and tap() read the default Calendar, so their dates
     * follow whatever zone inChinaTime sets.
     */
    @Rule
    public final AppDriver driver = new AppDriver().afterFirstStart().inChinaTime();

    @After
    public void tearDown() {
        // The filter LiveData is reached through getInstance and is not rebuilt per test, so a "1"
        // left by fcFilterKeepsOnlyFcMatches would filter later tests; a null value means no test
        // touched it and is left as is.
        if (QLiveScoreFilterLiveData.getInstance().getIsFc().getValue() != null) QLiveScoreFilterLiveData.getInstance().getIsFc().setValue("0");
    }

    /**
     * Starts home, lets it run 300 ms so its fragments attach, then returns the first score
     * fragment that is not hidden, failing the test when there is none.
     */
    static QLiveHomeScoreFragment matchTab(AppDriver driver) {
        QLiveHomeActivity home = driver.startHome();
        // The condition never holds, so pumpUntil runs for its whole 300 ms limit; the same idiom
        // is used below as a plain wait.
        driver.pumpUntil(() -> false, 300);
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof QLiveHomeScoreFragment && !f.isHidden()) return (QLiveHomeScoreFragment) f;
        }
        throw new AssertionError("no match tab");
    }

    /**
     * Returns the sub fragment that is both added and not hidden among the tab's children, or
     * null; page() then fails on the null when it reads mViewPager.
     */
    static QLiveHomeScoreSubFragment shownSub(QLiveHomeScoreFragment tab) {
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof QLiveHomeScoreSubFragment && f.isAdded() && !f.isHidden()) return (QLiveHomeScoreSubFragment) f;
        }
        return null;
    }

    /** The match list page the sub fragment's pager shows, once its tabs have come. */
    private QLiveScoreFragment page(QLiveHomeScoreSubFragment sub) {
        // The pager and its adapter only exist once the sub fragment has its tabs, so both are
        // awaited for up to 10 s before the current item is read.
        assertTrue(driver.pumpUntil(() -> sub.mViewPager != null && sub.mViewPager.getAdapter() != null, 10000));
        driver.pumpUntil(() -> false, 100);
        // The casts assume a FragmentPagerAdapter whose pages are QLiveScoreFragment; a different
        // adapter or page type fails with ClassCastException.
        return (QLiveScoreFragment) ((androidx.fragment.app.FragmentPagerAdapter) sub.mViewPager.getAdapter()).getItem(sub.mViewPager.getCurrentItem());
    }

    static RecyclerView list(Fragment page) {
        // Needs the page's view; getView() is null until the fragment has created it.
        return page.getView().findViewById(R.id.rv_score);
    }

    /** Waits for the list to hold rows and returns the visible texts of all its rows. */
    private String rows(Fragment page) {
        RecyclerView rv = list(page);
        // Fails the test when no row appears within 10 s; the 200 ms wait after that lets the
        // bound rows settle before their text is read.
        assertTrue(driver.pumpUntil(() -> rv.getChildCount() > 0, 10000));
        driver.pumpUntil(() -> false, 200);
        StringBuilder sb = new StringBuilder();
        // Only rows laid out as children are read, so rows scrolled out of view are not in the
        // result; each row's texts end with a newline.
        for (int i = 0; i < rv.getChildCount(); i++) sb.append(AppDriver.texts(rv.getChildAt(i))).append('\n');
        return sb.toString();
    }

    /**
     * Searches depth first for a TextView whose text equals text exactly, then clicks the nearest
     * view, itself or an ancestor, that has a click listener. A match without any clickable
     * ancestor returns nothing, so the search goes on into later siblings; the result is true once
     * a click has been performed.
     */
    static boolean clickText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            // The walk ends at the first parent that is not a View, such as the view root.
            for (View v = root; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) return v.performClick();
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) if (clickText(((ViewGroup) root).getChildAt(i), text)) return true;
        }
        return false;
    }

    /**
     * Formats today plus offset days as yyyy-MM-dd; Calendar.add rolls across month ends, so
     * offset -1 on the 1st gives the last day of the month before.
     */
    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    @Test
    public void matchTabShowsTheBannerAndHotMatchesAndSwitchesSport() {
        QLiveHomeScoreFragment tab = matchTab(driver);
        View banner = tab.getView().findViewById(R.id.banner_layout);
        // The banner counts as loaded when it is visible and the first child of its first child
        // has children of its own.
        assertTrue(driver.pumpUntil(() -> banner.getVisibility() == View.VISIBLE && ((ViewGroup) ((ViewGroup) banner).getChildAt(0)).getChildCount() > 0, 10000));
        // The hot list is the start-up list: it must hold both a football and a basketball row,
        // but not the "广东" row.
        String hot = rows(page(shownSub(tab)));
        assertTrue(hot, hot.contains("利物浦") && hot.contains("湖人"));
        assertFalse(hot, hot.contains("广东"));

        // page and rows are looked up again after the click instead of reusing the first page
        // object.
        tab.getView().findViewById(R.id.btn_basketball1).performClick();
        driver.pumpUntil(() -> false, 200);
        String basketball = rows(page(shownSub(tab)));
        assertTrue(basketball, basketball.contains("广东") && !basketball.contains("利物浦"));
    }

    @Test
    public void fcFilterKeepsOnlyFcMatches() {
        QLiveHomeScoreFragment tab = matchTab(driver);
        QLiveScoreFragment page = page(shownSub(tab));
        assertTrue(rows(page).contains("阿森纳"));
        // The fc toggle sits on the tab, but the same page object must reload. rows() is called
        // inside the condition, so each check waits for rows again until "阿森纳" is gone.
        tab.getView().findViewById(R.id.ll_fc).performClick();
        assertTrue(driver.pumpUntil(() -> !rows(page).contains("阿森纳"), 10000));
        // The filter drops rows instead of emptying the list: the "利物浦" row stays.
        assertTrue(rows(page).contains("利物浦"));
    }

    @Test
    public void footballSubTabsListTheirLeague() {
        QLiveHomeScoreFragment tab = matchTab(driver);
        tab.getView().findViewById(R.id.btn_football1).performClick();
        driver.pumpUntil(() -> false, 200);
        QLiveHomeScoreSubFragment sub = shownSub(tab);
        // Called only for its wait, so the indicator has its tab titles before they are read.
        page(sub);
        List<String> titles = AppDriver.texts(sub.getView().findViewById(R.id.magic_indicator));
        // The titles are compared in order through List.toString, so an extra or reordered league
        // tab fails the test.
        assertEquals("[全部, 英超, 西甲]", titles.toString());
        // clickText clicks the label's clickable container; page(sub) then reads the pager's new
        // current item.
        assertTrue(clickText(sub.getView().findViewById(R.id.magic_indicator), "西甲"));
        String laLiga = rows(page(sub));
        assertTrue(laLiga, laLiga.contains("皇马") && !laLiga.contains("利物浦"));
    }

    /** Picking a day lists it, and the day's "N场" count is kept whole (12场 is 12, 2场 is 2). */
    @Test
    public void calendarDayListsThatDayAndKeepsItsCount() {
        QLiveHomeScoreFragment tab = matchTab(driver);
        tab.getView().findViewById(R.id.btn_football1).performClick();
        driver.pumpUntil(() -> false, 200);
        QLiveHomeScoreSubFragment sub = shownSub(tab);
        QLiveScoreFragment page = page(sub);
        rows(page);
        // The calendar view is added to the sub fragment on this click; the 500 ms wait lets it
        // lay out, so tap() has a width to divide.
        sub.getView().findViewById(R.id.ll_calendar).performClick();
        assertTrue(driver.pumpUntil(() -> sub.getView().findViewById(R.id.calendarView) != null, 10000));
        CalendarView calendar = sub.getView().findViewById(R.id.calendarView);
        driver.pumpUntil(() -> false, 500);
        // yesterday, or tomorrow when yesterday is in the month before: two football matches each
        int offset = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) > 1 ? -1 : 1;
        Calendar target = Calendar.getInstance();
        target.add(Calendar.DAY_OF_MONTH, offset);
        // tap() only maps days of the current month, which is why the target day must stay in this
        // month.
        tap(calendar, target.get(Calendar.DAY_OF_MONTH));
        driver.pumpUntil(() -> false, 300);
        // The pick is checked through the MyUserInstance singleton: its search time bean must hold
        // the tapped date and a count of 2.
        assertEquals(day(offset), MyUserInstance.getInstance().getSelectSearchTimeBean().getUpTime());
        assertEquals(2, MyUserInstance.getInstance().getSelectSearchTimeBean().getCount());
        // The first row must become the "皇马" match, which shows the list reloaded for the picked
        // day.
        assertTrue(driver.pumpUntil(() -> AppDriver.texts(list(page).getChildAt(0)).contains("皇马"), 10000));
    }

    /**
     * Turns a day of the current month into a cell on a Sunday-first month grid and sends a down
     * and an up at the cell's middle. The 1st sits in column DAY_OF_WEEK - 1, so index counts
     * cells from the top left. Example: with the 1st on a Tuesday (DAY_OF_WEEK 3), day 10 gives
     * index 2 + 9 = 11, which is column 4, row 1. The x position is width / 7 × 4.5, and y is 32
     * dp plus 48 dp × 1.5.
     */
    private void tap(CalendarView view, int dayOfMonth) {
        float density = view.getResources().getDisplayMetrics().density;
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        int index = c.get(Calendar.DAY_OF_WEEK) - 1 + dayOfMonth - 1;
        float x = view.getWidth() / 7f * (index % 7 + 0.5f);
        float y = 32 * density + 48 * density * (index / 7 + 0.5f);
        long t = SystemClock.uptimeMillis();
        // Both events share the down time t, and the up is stamped 50 ms later at the same point,
        // so the view sees a short tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void tappingAMatchOpensItsPage() {
        // Signs a user in first; a guest's tap goes to login instead, as the next test checks.
        driver.returningUser("13800000001");
        QLiveScoreFragment page = page(shownSub(matchTab(driver)));
        // Called only for its wait, so child 0 exists before it is clicked.
        rows(page);
        list(page).getChildAt(0).performClick();
        Activity match = driver.followStarts();
        assertTrue(String.valueOf(match), match instanceof QLiveMatchInfoActivity);
        assertTrue(match.getIntent().getStringExtra("matchroomID").startsWith("matchroom_"));
    }

    @Test
    public void aGuestTappingAMatchIsToldToLogIn() {
        QLiveScoreFragment page = page(shownSub(matchTab(driver)));
        rows(page);
        while (shadowOf(driver.app).getNextStartedActivity() != null) ;
        list(page).getChildAt(0).performClick();
        assertEquals(driver.app.getString(R.string.no_login_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(QLivePhoneLoginActivity.class.getName(), shadowOf(driver.app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shadowOf(driver.app).peekNextStartedActivity() == null);
    }

    /**
     * Reads the resource the follow icon's drawable was made from, using the id Robolectric's
     * drawable shadow records.
     */
    private int star(RecyclerView rv, int row) {
        return shadowOf(((ImageView) rv.getChildAt(row).findViewById(R.id.iv_attend)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Asks the backend for the user's followed matches with isfinished 0 and searches the array's
     * JSON text for "id":"<id>". The closing quote is part of the search, so an id that is only a
     * prefix of another id does not match.
     */
    private boolean followed(JsonObject user, String matchId) {
        JsonObject r = driver.post("api/race/getAttentMatchlist", "uid", user.get("id").getAsString(), "token", user.get("token").getAsString(), "isfinished", "0");
        return r.getAsJsonObject("data").getAsJsonArray("matchs").toString().contains("\"id\":\"" + matchId + "\"");
    }

    @Test
    public void followStarTogglesAndSurvivesAReload() {
        JsonObject user = driver.returningUser("13800000001");
        QLiveScoreFragment page = page(shownSub(matchTab(driver)));
        rows(page);
        RecyclerView rv = list(page);
        // The first adapter item is the first row on screen, because the list has not been
        // scrolled.
        String id = ((QLiveMatchList) ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().get(0)).getId();
        // An unfollowed match shows ic_favorite and a followed one shows ic_favorite_pre; the icon
        // alone is not trusted, so the backend is asked as well.
        assertEquals(R.mipmap.ic_favorite, star(rv, 0));
        rv.getChildAt(0).findViewById(R.id.iv_attend).performClick();
        assertTrue(driver.pumpUntil(() -> star(rv, 0) == R.mipmap.ic_favorite_pre, 10000));
        assertTrue(followed(user, id));

        // Reloads the page and waits a full second, so the followed icon must survive the data
        // being loaded again.
        page.refreshLayout.autoRefresh();
        driver.pumpUntil(() -> false, 1000);
        assertEquals(R.mipmap.ic_favorite_pre, star(rv, 0));

        // A second click unfollows, and both the icon and the backend must drop the follow.
        rv.getChildAt(0).findViewById(R.id.iv_attend).performClick();
        assertTrue(driver.pumpUntil(() -> star(rv, 0) == R.mipmap.ic_favorite, 10000));
        assertFalse(followed(user, id));
    }

    /** Load-more asks for page 2 next, so a day of more than one page lists every match once. */
    @Test
    public void loadMoreListsTheSecondPage() {
        // Has the backend copy match 1004 with the count 25, so today's list holds more matches
        // than one page.
        driver.server.copyMatch("1004", 25);
        QLiveScoreFragment page = page(shownSub(matchTab(driver)));
        rows(page);
        RecyclerView rv = list(page);
        // The first load stops at 20 rows even though more matches exist.
        assertEquals(20, rv.getAdapter().getItemCount());
        // Asks the backend directly for today's total_count with ishot on and the other filters at
        // 0; this is the number the list must reach.
        int total = driver.post("api/race/getDateMatch", "date", day(0), "multiple_days", "1", "ishot", "1", "isfc", "0",
                "football_eventids", "0", "basketball_eventids", "0").getAsJsonObject("data").get("total_count").getAsInt();
        // Scrolling far past the end triggers load-more. The count must then equal the total
        // exactly, so a repeated first page or a skipped page both fail.
        rv.scrollBy(0, 100000);
        assertTrue(driver.pumpUntil(() -> rv.getAdapter().getItemCount() > 20, 10000));
        assertEquals(total, rv.getAdapter().getItemCount());
    }

    /** Results: today has no finished match yet, yesterday has. */
    @Test
    public void resultsShowADayWithNoMatchesAsEmpty() {
        QLiveHomeScoreFragment tab = matchTab(driver);
        tab.getView().findViewById(R.id.btn_match_result1).performClick();
        driver.pumpUntil(() -> false, 200);
        QLiveScoreFragment page = page(shownSub(tab));
        // rl_null is the page's empty view; today has no results, so it must show first.
        View empty = page.getView().findViewById(R.id.rl_null);
        assertTrue(driver.pumpUntil(() -> empty.getVisibility() == View.VISIBLE, 10000));
        RecyclerView strip = page.getView().findViewById(R.id.rv_time);
        // The date strip needs more than one entry before yesterday's can be clicked.
        assertTrue(driver.pumpUntil(() -> strip.getChildCount() > 1, 10000));
        // Strip labels read MM-dd, so substring(5) cuts the "yyyy-" part off a yyyy-MM-dd day
        // string.
        assertTrue(clickText(strip, day(-1).substring(5)));
        String rows = rows(page);
        assertEquals(View.GONE, empty.getVisibility());
        assertTrue(rows, rows.contains("阿森纳") && rows.contains("湖人"));
    }

    /** A single event or team picked in the filter screen moves the home tab to its sport. */
    @Test
    public void aBasketballPickMovesTheTabToBasketball() {
        QLiveHomeScoreFragment tab = matchTab(driver);
        QLiveScoreFragment page = page(shownSub(tab));
        rows(page);
        // Builds the result the filter screen would return: an event pick for basketball with
        // target id 3.
        QLiveRaceBean pick = new QLiveRaceBean();
        pick.setTarget_category("event");
        pick.setSport("basketball");
        pick.setTarget_id("3");
        // Calls onActivityResult directly, with the codes 6 and 8 and the pick under
        // RACE_SEARCH_BEAN, as if the filter screen had answered.
        page.onActivityResult(6, 8, new Intent().putExtra("RACE_SEARCH_BEAN", pick));
        driver.pumpUntil(() -> false, 300);
        assertEquals(R.id.btn_basketball1, ((android.widget.RadioGroup) tab.getView().findViewById(R.id.rg_sport1)).getCheckedRadioButtonId());
        // the page reloads with the picked basketball event only
        List<?> data = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list(page).getAdapter()).getData();
        // The non-empty check is needed because allMatch is true on an empty list; every row must
        // then be sport 2 with event "3".
        assertTrue(driver.pumpUntil(() -> !data.isEmpty() && data.stream().allMatch(m -> ((QLiveMatchList) m).getSport_id() == 2
                && "3".equals(((QLiveMatchList) m).getMatchevent().getId())), 10000));
    }
}
