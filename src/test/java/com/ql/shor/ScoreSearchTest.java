/*
 * Robolectric tests of match search, opened from the match tab that ScoreTest.matchTab builds.
 * openSearch taps the tab's search box and checks that the search activity started; type fills
 * et_search and fires the IME search action, which runs the search. Results are read from the
 * activity's "all" fragment, with its history, hot, team, league and match sections, and from its
 * match fragment once a team pick or a "more" link moves the pager.
 */
package com.ql.shor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.ql.shor.qlive_ui.qlive_activity.QLiveSearchScoreActivity;
import com.ql.shor.qlive_ui.qlive_fragment.QLiveHomeScoreFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Match search from the match tab: history, hot tags, sections, "more" links, league and team picks. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class ScoreSearchTest {
    @Rule
    public final AppDriver driver = new AppDriver().afterFirstStart();
    /**
     * Built on the first openSearch and reused, so a second search opens from the same tab, as the
     * history test needs.
     */
    private QLiveHomeScoreFragment tab;

    private QLiveSearchScoreActivity openSearch() {
        if (tab == null) tab = ScoreTest.matchTab(driver);
        tab.getView().findViewById(R.id.ll_search).performClick();
        Activity a = driver.followStarts();
        assertTrue(String.valueOf(a), a instanceof QLiveSearchScoreActivity);
        return (QLiveSearchScoreActivity) a;
    }

    private static void type(QLiveSearchScoreActivity a, String text) {
        EditText et = a.findViewById(R.id.et_search);
        et.setText(text);
        // The search runs from the editor's search action, as a keyboard would send it.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private View all(QLiveSearchScoreActivity a) {
        return a.getMQLiveSearchAllScoreFragment().getView();
    }

    private String texts(View v) {
        return AppDriver.texts(v).toString();
    }

    @Test
    public void searchShowsHotTagsThenSectionsAndKeepsTheKeyword() {
        QLiveSearchScoreActivity a = openSearch();
        View all = all(a);
        // Before any keyword is typed, the hot section lists tags such as a league and a fixture.
        assertTrue(driver.pumpUntil(() -> texts(all.findViewById(R.id.rv_hot_match)).contains("英超"), 10000));
        assertTrue(texts(all.findViewById(R.id.rv_hot_match)).contains("利物浦 vs 切尔西"));
        type(a, "利物浦");
        // A team keyword shows the team section and matching fixtures, leaves the league section
        // hidden and saves the keyword under search_score_history.
        assertTrue(driver.pumpUntil(() -> all.findViewById(R.id.lin_team).getVisibility() == View.VISIBLE
                && texts(all.findViewById(R.id.rv_team)).contains("利物浦"), 10000));
        assertEquals(View.GONE, all.findViewById(R.id.lin_league_match).getVisibility());
        assertTrue(texts(all.findViewById(R.id.rv_match)).contains("利物浦"));
        assertTrue(SPUtils.getInstance().getString("search_score_history").contains("利物浦"));
    }

    @Test
    public void aHistoryTagSearchesAgain() {
        QLiveSearchScoreActivity a = openSearch();
        type(a, "湖人");
        // Pumps so the search, and the history it saves, complete before the page closes.
        driver.pumpUntil(() -> false, 500);
        a.finish();
        QLiveSearchScoreActivity again = openSearch();
        RecyclerView history = all(again).findViewById(R.id.rv_history);
        // The reopened page must list exactly one history tag, the keyword searched above; tapping
        // it fills et_search and searches again.
        assertTrue(driver.pumpUntil(() -> history.getChildCount() == 1, 10000));
        history.getChildAt(0).findViewById(R.id.tv_name).performClick();
        assertEquals("湖人", ((EditText) again.findViewById(R.id.et_search)).getText().toString());
        assertTrue(driver.pumpUntil(() -> texts(all(again).findViewById(R.id.rv_team)).contains("湖人"), 10000));
    }

    @Test
    public void pickingATeamFiltersTheMatchTab() {
        QLiveSearchScoreActivity a = openSearch();
        type(a, "利物浦");
        RecyclerView teams = all(a).findViewById(R.id.rv_team);
        assertTrue(driver.pumpUntil(() -> teams.getChildCount() == 1, 10000));
        // Picking the only team found moves the pager to page 1, whose match list must name that
        // team in every row.
        teams.getChildAt(0).performClick();
        ViewPager pager = a.findViewById(R.id.viewPager);
        assertEquals(1, pager.getCurrentItem());
        RecyclerView matches = a.getMQLiveSearchMatchScoreFragment().getView().findViewById(R.id.rv_follow);
        assertTrue(driver.pumpUntil(() -> matches.getChildCount() > 0, 10000));
        for (int i = 0; i < matches.getChildCount(); i++) assertTrue(texts(matches.getChildAt(i)).contains("利物浦"));
    }

    /** With playback on, the league "more" link opens 联赛, not 回放; the match "more" link keeps the keyword. */
    @Test
    public void moreLinksOpenTheirTabs() {
        QLiveSearchScoreActivity a = openSearch();
        type(a, "英超");
        View all = all(a);
        assertTrue(driver.pumpUntil(() -> all.findViewById(R.id.lin_league_match).getVisibility() == View.VISIBLE, 10000));
        ViewPager pager = a.findViewById(R.id.viewPager);
        all.findViewById(R.id.tv_league_match_more).performClick();
        // With a league keyword, the league "more" link lands on the tab titled 联赛 and the match
        // one on 比赛.
        assertEquals("联赛", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        driver.pumpUntil(() -> false, 100);
        all.findViewById(R.id.tv_match_more).performClick();
        assertEquals("比赛", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        // the match tab lists what was typed, not every upcoming match
        RecyclerView matches = a.getMQLiveSearchMatchScoreFragment().getView().findViewById(R.id.rv_follow);
        driver.pumpUntil(() -> false, 1000); // the tab loads again
        assertTrue(matches.getChildCount() > 0);
        for (int i = 0; i < matches.getChildCount(); i++) assertTrue(texts(matches.getChildAt(i)).contains("英超"));
    }

    @Test
    public void anEmptySearchShowsNothingFoundAndABlankOneIsRefused() {
        QLiveSearchScoreActivity a = openSearch();
        // A keyword with no results shows rl_nothing; a blank keyword is refused at once by toast,
        // with no pump needed.
        type(a, "没有这支球队");
        View nothing = all(a).findViewById(R.id.rl_nothing);
        assertTrue(driver.pumpUntil(() -> nothing.getVisibility() == View.VISIBLE, 10000));
        type(a, "  ");
        assertEquals("请输入要搜索的内容", ShadowToast.getTextOfLatestToast());
    }
}
