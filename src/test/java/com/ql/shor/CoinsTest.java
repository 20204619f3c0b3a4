/*
 * Exercises the app's coin features end to end: each test signs in a backend user, opens a screen
 * from the home page's my tab or from a match link, taps through it, then checks both the texts
 * shown and the gold the backend holds. Helpers build on each other: login fills the shared user
 * field that asUser and gold read, openFromMy and openMatch reach the starting screen, and await,
 * tab and tapItem wait by pumping the driver until a view or dialog fragment appears. Direct
 * backend calls through asUser either set up state before a screen opens or confirm afterwards
 * that a refused action changed nothing.
 */
package com.ql.shor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ql.shor.qlive_dialog.QLiveCoinShortDialog;
import com.ql.shor.qlive_dialog.QLiveExchangeResultDialog;
import com.ql.shor.qlive_dialog.QLiveNewsShareDialog;
import com.ql.shor.qlive_dialog.QLiveQuizActivityRuleDialog;
import com.ql.shor.qlive_dialog.QLiveQuizSubmitDialog;
import com.ql.shor.qlive_dialog.QLiveSignFixDialog;
import com.ql.shor.qlive_dialog.QLiveTaskSuccessDialog;
import com.ql.shor.qlive_ui.qlive_activity.QLiveAccountBillsActivity;
import com.ql.shor.qlive_ui.qlive_activity.QLiveContactCustomerActivity;
import com.ql.shor.qlive_ui.qlive_activity.QLiveEditAddressActivity;
import com.ql.shor.qlive_ui.qlive_activity.QLiveExchangeRecordActivity;
import com.ql.shor.qlive_ui.qlive_activity.QLiveGoodDetailActivity;
import com.ql.shor.qlive_ui.qlive_activity.QLiveHomeActivity;
import com.ql.shor.qlive_ui.qlive_activity.QLiveMallActivity;
import com.ql.shor.qlive_ui.qlive_activity.QLiveMatchInfoActivity;
import com.ql.shor.qlive_ui.qlive_activity.QLiveSchemeBuyActivity;
import com.ql.shor.qlive_ui.qlive_activity.QLiveTaskCenterActivity;
import com.ql.shor.qlive_ui.qlive_activity.QLiveTextActivity;
import com.ql.shor.qlive_ui.qlive_fragment.QLiveQuizFragment;
import com.ql.shor.qlive_ui.qlive_fragment.QLiveSchemeFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** Coins from the app's start: task centre, mall and exchange, account bills and the address screen. */
@RunWith(RobolectricTestRunner.class)
public class CoinsTest {
    /**
     * As a JUnit rule on an instance field, a fresh driver is built for each test and applied
     * around it.
     */
    @Rule
    public final AppDriver driver = new AppDriver().afterFirstStart().inChinaTime();
    /**
     * Null until login or openFromMy runs; asUser and gold dereference it, so each needs one of
     * those first.
     */
    JsonObject user;

    /** The user's own call to the backend, as another of their devices would make it. */
    JsonObject asUser(String path, String... kv) {
        // Four slots for the credentials, then the caller's pairs: asUser("api/task/checkin",
        // "recheckin", "0") posts uid, the id, token, the token, recheckin, 0.
        String[] all = new String[kv.length + 4];
        all[0] = "uid";
        all[1] = user.get("id").getAsString();
        all[2] = "token";
        all[3] = user.get("token").getAsString();
        System.arraycopy(kv, 0, all, 4, kv.length);
        return driver.post(path, all);
    }

    /** A returning user: what the backend's login answers, stored as the app stores it. */
    void login(String account) {
        user = driver.returningUser(account);
    }

    /** Home, the "我" tab, then one of its entries. */
    Activity openFromMy(String account, int entry) {
        // An earlier login wins: a test that already logged in keeps that user, and the account
        // given here is then not used.
        if (user == null) login(account);
        QLiveHomeActivity home = driver.startHome();
        home.findViewById(R.id.my_tab).performClick();
        // Pumps 200 ms so the tab's page is in place before the entry is looked up in home.
        driver.pumpUntil(() -> false, 200);
        home.findViewById(entry).performClick();
        // The entry is expected to start an activity, which nextStarted answers.
        return driver.nextStarted();
    }

    /** The showing dialog fragment of the type, in the activity or any of its fragments. */
    static <T extends DialogFragment> T dialog(FragmentActivity a, Class<T> type) {
        return find(a.getSupportFragmentManager(), type);
    }

    private static <T extends DialogFragment> T find(FragmentManager fm, Class<T> type) {
        // Depth first over the manager's fragments: a match must be of the type and have a showing
        // dialog; otherwise the search descends into the fragment's own children and returns the
        // first match found there.
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) return type.cast(f);
            // Child managers are read only from added fragments, since getChildFragmentManager
            // throws for a fragment that is not attached.
            if (!f.isAdded()) continue;
            T inner = find(f.getChildFragmentManager(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    <T extends DialogFragment> T await(FragmentActivity a, Class<T> type) {
        // The type's simple name labels the failure when no such dialog shows within ten seconds;
        // the second lookup returns the dialog now known to be there.
        assertTrue(type.getSimpleName(), driver.pumpUntil(() -> dialog(a, type) != null, 10000));
        return dialog(a, type);
    }

    static List<String> texts(DialogFragment d) {
        return AppDriver.texts(d.getDialog().getWindow().getDecorView());
    }

    /** Taps the item of a list that shows the text. */
    void tapItem(View root, String text) {
        assertTrue(text, driver.pumpUntil(() -> AppDriver.withText(root, text) != null, 10000));
        // From the view showing the text, climb until the parent is a RecyclerView, so the click
        // lands on the whole list item rather than the inner text; the text must therefore sit
        // inside a RecyclerView item.
        View v = AppDriver.withText(root, text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        v.performClick();
    }

    int gold() {
        // Reads the balance straight from the test backend by the logged-in user's id, not from
        // what the app shows.
        return driver.server.gold(user.get("id").getAsString());
    }

    View screen(Activity a) {
        return a.getWindow().getDecorView();
    }

    // ---- task centre

    @Test
    public void checkInFromTheTaskCentreAwardsTheDaysCoins() {
        // 13800000001 starts at 500 gold and the first day in the grid can be checked in for 50,
        // so the balance becomes 550.
        Activity task = openFromMy("13800000001", R.id.rl_task);
        assertTrue(task instanceof QLiveTaskCenterActivity);
        RecyclerView grid = task.findViewById(R.id.rv_date);
        // The grid is read only once all seven day cells are bound.
        assertTrue(driver.pumpUntil(() -> grid.getChildCount() == 7, 10000));
        assertEquals("500", ((TextView) task.findViewById(R.id.tv_coin)).getText().toString());
        assertEquals("可签到", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_status)).getText().toString());
        grid.getChildAt(0).findViewById(R.id.lin_item).performClick();
        QLiveTaskSuccessDialog done = await((FragmentActivity) task, QLiveTaskSuccessDialog.class);
        assertTrue(texts(done).toString(), texts(done).contains("签到成功") && texts(done).contains("获得50金币"));
        assertEquals(550, gold());
        // The status cell refreshes after the dialog shows, so it is polled rather than read once.
        assertTrue(driver.pumpUntil(() -> "已签到".equals(((TextView) grid.getChildAt(0).findViewById(R.id.tv_status)).getText().toString()), 10000));
        assertEquals("550", ((TextView) task.findViewById(R.id.tv_coin)).getText().toString());
    }

    @Test
    public void aSecondCheckInOnTheSameDayIsRefused() {
        Activity task = openFromMy("13800000001", R.id.rl_task);
        RecyclerView grid = task.findViewById(R.id.rv_date);
        assertTrue(driver.pumpUntil(() -> grid.getChildCount() == 7, 10000));
        grid.getChildAt(0).findViewById(R.id.lin_item).performClick();
        await((FragmentActivity) task, QLiveTaskSuccessDialog.class).dismiss();
        assertTrue(driver.pumpUntil(() -> "已签到".equals(((TextView) grid.getChildAt(0).findViewById(R.id.tv_status)).getText().toString()), 10000));
        grid.getChildAt(0).findViewById(R.id.lin_item).performClick();
        // Half a second of pumping gives a second check-in room to show a dialog; none must
        // appear.
        driver.pumpUntil(() -> false, 500);
        assertNull(dialog((FragmentActivity) task, QLiveTaskSuccessDialog.class));
        // The backend itself refuses the repeat with status 1, and the balance stays at the 550
        // from the first check-in.
        JsonObject again = asUser("api/task/checkin", "recheckin", "0");
        assertEquals(1, again.get("status").getAsInt());
        assertEquals(550, gold());
    }

    /** 13800000002 checked in two and three days ago but not yesterday: yesterday can be made up for 30 coins. */
    @Test
    public void aMissedDayIsMadeUpForCoins() {
        Activity task = openFromMy("13800000002", R.id.rl_task);
        RecyclerView grid = task.findViewById(R.id.rv_date);
        assertTrue(driver.pumpUntil(() -> grid.getChildCount() == 7, 10000));
        TextView third = grid.getChildAt(2).findViewById(R.id.tv_status);
        assertEquals("可补签", third.getText().toString());
        // Balance arithmetic for 13800000002: 50 gold at the start, 30 paid for the make-up and 70
        // awarded, so 50 - 30 + 70 = 90.
        grid.getChildAt(2).findViewById(R.id.lin_item).performClick();
        QLiveSignFixDialog fix = await((FragmentActivity) task, QLiveSignFixDialog.class);
        fix.getRootView().findViewById(R.id.tv_confirm).performClick();
        QLiveTaskSuccessDialog done = await((FragmentActivity) task, QLiveTaskSuccessDialog.class);
        assertTrue(texts(done).toString(), texts(done).contains("获得70金币"));
        assertEquals(50 - 30 + 70, gold());
        // After the make-up the fourth cell becomes checkable and the run counter shows three
        // days.
        assertTrue(driver.pumpUntil(() -> "可签到".equals(((TextView) grid.getChildAt(3).findViewById(R.id.tv_status)).getText().toString()), 10000));
        assertEquals("3", ((TextView) task.findViewById(R.id.tv_continue_date)).getText().toString());
    }

    @Test
    public void aMakeUpWithoutEnoughCoinsShowsTheShortageDialog() {
        // 10002 is the id gold() reads once 13800000002 logs in; 10 gold is below the 30 a make-up
        // costs.
        driver.server.setGold("10002", 10);
        Activity task = openFromMy("13800000002", R.id.rl_task);
        RecyclerView grid = task.findViewById(R.id.rv_date);
        assertTrue(driver.pumpUntil(() -> grid.getChildCount() == 7, 10000));
        grid.getChildAt(2).findViewById(R.id.lin_item).performClick();
        await((FragmentActivity) task, QLiveSignFixDialog.class).getRootView().findViewById(R.id.tv_confirm).performClick();
        QLiveCoinShortDialog shortOf = await((FragmentActivity) task, QLiveCoinShortDialog.class);
        assertTrue(texts(shortOf).toString(), texts(shortOf).contains("金币不足"));
        assertEquals(10, gold());
        // The day is still marked supply, so the refused make-up left the backend's check-in state
        // as it was.
        assertEquals("supply", asUser("api/task/getTaskInfo").getAsJsonObject("data").get("checkin_nth_status").getAsString());
    }

    @Test
    public void onlineAwardIsClaimedOnceThenTheButtonLeads() {
        login("13800000001");
        // Two stages reported before the screen opens put the online task at 2 of 3.
        asUser("api/task/addOnlineStage");
        asUser("api/task/addOnlineStage");
        Activity task = openFromMy("13800000001", R.id.rl_task);
        TextView progress = task.findViewById(R.id.tv_online_progress);
        assertTrue(driver.pumpUntil(() -> "(2/3)".equals(progress.getText().toString()), 10000));
        task.findViewById(R.id.iv_online_state).performClick();
        QLiveTaskSuccessDialog done = await((FragmentActivity) task, QLiveTaskSuccessDialog.class);
        assertTrue(texts(done).toString(), texts(done).contains("获得40金币"));
        // 500 plus the 40 award.
        assertEquals(540, gold());
        driver.advance(Duration.ofSeconds(1));
        assertTrue(driver.pumpUntil(() -> "540".equals(((TextView) task.findViewById(R.id.tv_coin)).getText().toString()), 10000));
        // nothing left to claim: the task centre closes for the page where the task is done
        task.findViewById(R.id.iv_online_state).performClick();
        // With the award taken, the same button finishes the task centre, and no more gold is
        // added.
        assertTrue(task.isFinishing());
        assertEquals(540, gold());
    }

    @Test
    public void inviteRulesAndCustomerServiceOpenFromTheTaskCentre() {
        Activity task = openFromMy("13800000001", R.id.rl_task);
        // Polling the invite progress makes sure the page's data arrived before its buttons are
        // tapped.
        assertTrue(driver.pumpUntil(() -> "(已邀请0人)".equals(((TextView) task.findViewById(R.id.tv_invite_progress)).getText().toString()), 10000));
        task.findViewById(R.id.iv_invite_state).performClick();
        QLiveNewsShareDialog share = await((FragmentActivity) task, QLiveNewsShareDialog.class);
        share.dismiss();
        driver.advance(Duration.ofSeconds(1));
        View rules = task.findViewById(R.id.tv_rule_content);
        // The rule text starts hidden; tapping the rule title makes it visible.
        assertEquals(View.GONE, rules.getVisibility());
        task.findViewById(R.id.tv_rule).performClick();
        assertEquals(View.VISIBLE, rules.getVisibility());
        driver.advance(Duration.ofSeconds(1));
        task.findViewById(R.id.iv_customer).performClick();
        assertTrue(driver.nextStarted() instanceof QLiveContactCustomerActivity);
    }

    // ---- mall

    @Test
    public void exchangingAGoodDebitsTheGoldAndListsTheRecord() {
        Activity mall = openFromMy("13800000001", R.id.rl_mall);
        assertTrue(mall instanceof QLiveMallActivity);
        tapItem(mall.findViewById(R.id.rv_good), "会员月卡");
        Activity detail = driver.nextStarted();
        assertTrue(detail instanceof QLiveGoodDetailActivity);
        assertTrue(AppDriver.texts(screen(detail)).toString(), AppDriver.texts(screen(detail)).contains("200金币"));
        detail.findViewById(R.id.tv_explain).performClick();
        Activity explain = driver.nextStarted();
        assertTrue(explain instanceof QLiveTextActivity);
        assertTrue(AppDriver.texts(screen(explain)).contains("30天会员特权"));
        // The good costs 200, so the exchange takes 500 down to 300.
        detail.findViewById(R.id.tv_exchange).performClick();
        QLiveExchangeResultDialog result = await((FragmentActivity) detail, QLiveExchangeResultDialog.class);
        assertTrue(texts(result).toString(), texts(result).contains("兑换成功") && texts(result).contains("会员月卡"));
        assertEquals(300, gold());
        // Confirming the result dialog opens the exchange records, where the new item is awaited.
        result.getDialog().findViewById(R.id.tv_sure).performClick();
        Activity records = driver.nextStarted();
        assertTrue(records instanceof QLiveExchangeRecordActivity);
        assertTrue(driver.pumpUntil(() -> AppDriver.texts(screen(records)).contains("会员月卡"), 10000));
    }

    @Test
    public void aGoodOffSaleCannotBeExchanged() {
        Activity mall = openFromMy("13800000001", R.id.rl_mall);
        tapItem(mall.findViewById(R.id.rv_good), "往季纪念徽章");
        Activity detail = driver.nextStarted();
        // The off-sale good's button is disabled, and ordering it directly as good_id 4 is refused
        // with status 1, no gold taken.
        assertFalse(detail.findViewById(R.id.tv_exchange).isEnabled());
        assertEquals(1, asUser("api/newshop/order", "good_id", "4", "exc_number", "1").get("status").getAsInt());
        assertEquals(500, gold());
    }

    @Test
    public void aGoodAboveTheGoldIsNotExchanged() {
        Activity mall = openFromMy("13800000001", R.id.rl_mall);
        tapItem(mall.findViewById(R.id.rv_good), "主队球衣");
        Activity detail = driver.nextStarted();
        detail.findViewById(R.id.tv_exchange).performClick();
        // A full second passes with no result dialog: the app does not exchange a good priced
        // above the 500 held, and the backend answers 1001 to the same order for good_id 1.
        driver.pumpUntil(() -> false, 1000);
        assertNull(dialog((FragmentActivity) detail, QLiveExchangeResultDialog.class));
        assertEquals(500, gold());
        assertEquals(1001, asUser("api/newshop/order", "good_id", "1", "exc_number", "1").get("status").getAsInt());
    }

    @Test
    public void theMallOpensTheExchangeRecords() {
        login("13800000001");
        // An order placed through the backend beforehand gives the record list an entry to show.
        asUser("api/newshop/order", "good_id", "3", "exc_number", "1");
        Activity mall = openFromMy("13800000001", R.id.rl_mall);
        mall.findViewById(R.id.tv_record).performClick();
        Activity records = driver.nextStarted();
        assertTrue(records instanceof QLiveExchangeRecordActivity);
        assertTrue(driver.pumpUntil(() -> AppDriver.texts(screen(records)).contains("会员月卡"), 10000));
    }

    // ---- account bills

    @Test
    public void billsListEachTypesMovements() {
        login("13800000001");
        // One check-in and one exchange give the bills one movement of each kind.
        asUser("api/task/checkin", "recheckin", "0");
        asUser("api/newshop/order", "good_id", "3", "exc_number", "1");
        Activity bills = openFromMy("13800000001", R.id.rl_bills);
        assertTrue(bills instanceof QLiveAccountBillsActivity);
        View root = screen(bills);
        assertTrue(driver.pumpUntil(() -> AppDriver.texts(root).contains("签到奖励"), 10000));
        // The first tab lists only the check-in movement; the exchange shows once the mall tab is
        // tapped.
        assertFalse(AppDriver.texts(root).contains("兑换会员月卡x1"));
        AppDriver.withText(bills.findViewById(R.id.magic_indicator), "商城兑换").performClick();
        assertTrue(driver.pumpUntil(() -> AppDriver.texts(root).contains("兑换会员月卡x1"), 10000));
    }

    // ---- address

    @Test
    public void theAddressScreenShowsTheUsersAddressAndPicksAnArea() {
        Activity edit = openFromMy("13800000001", R.id.rl_address);
        assertTrue(edit instanceof QLiveEditAddressActivity);
        assertEquals("张三", ((EditText) edit.findViewById(R.id.et_name)).getText().toString());
        TextView area = edit.findViewById(R.id.tv_area);
        assertEquals("广东省广州市天河区", area.getText().toString());
        assertTrue(((CheckBox) edit.findViewById(R.id.cb_default)).isChecked());
        area.performClick();
        // The area tap opens a plain Dialog, so Robolectric's latest dialog is the picker.
        Dialog picker = ShadowDialog.getLatestDialog();
        assertNotNull(picker);
        ListView list = picker.findViewById(R.id.widget_address_list);
        for (int level = 0; level < 3; level++) {
            // Each of the three rounds has Robolectric create the list's rows with populateItems,
            // which getChildAt(0) needs, then taps the first row; after the third round the picker
            // has closed and the area text differs from the stored one.
            Shadows.shadowOf(list).populateItems();
            list.performItemClick(list.getChildAt(0), 0, 0);
        }
        assertFalse(picker.isShowing());
        assertFalse("广东省广州市天河区".equals(area.getText().toString()));
    }

    // ---- quizzes and expert plans in the match page (reached through the app's push link to a match)

    FragmentActivity openMatch(String matchId) {
        login("13800000001");
        // The launch intent carries a push payload, a JSON string under jpush_extra naming the
        // race action and the match id.
        Activity splash = driver.start(driver.app.getPackageManager().getLaunchIntentForPackage(driver.app.getPackageName())
                .putExtra("jpush_extra", "{\"action\":\"race\",\"data\":{\"sport_id\":1,\"match_id\":\"" + matchId + "\"}}"));
        // The splash's tv_time showing marks that the splash is running before the clock is moved.
        assertTrue(driver.pumpUntil(() -> splash.findViewById(R.id.tv_time).getVisibility() == View.VISIBLE, 10000));
        // the splash hands the link to Home, which opens the match
        Activity shown = null;
        // Up to six one-second steps, each following any started activity, stop as soon as the
        // match page is reached; shown keeps the last activity started so a failure message names
        // it.
        for (int i = 0; i < 6 && !(shown instanceof QLiveMatchInfoActivity); i++) {
            driver.advance(Duration.ofSeconds(1));
            driver.pumpUntil(() -> false, 100);
            Activity next = driver.followStarts();
            if (next != null) shown = next;
        }
        assertTrue(String.valueOf(shown), shown instanceof QLiveMatchInfoActivity);
        return (FragmentActivity) shown;
    }

    /** Taps the match page's tab and answers the view of the fragment that shows. */
    View tab(FragmentActivity match, String title, Class<? extends Fragment> type) {
        View indicator = match.findViewById(R.id.magic_indicator);
        assertTrue(title, driver.pumpUntil(() -> AppDriver.withText(indicator, title) != null, 10000));
        AppDriver.withText(indicator, title).performClick();
        // 300 ms for the tab's fragment to create its view; only the activity's top-level
        // fragments are searched, and the first of the type with a view is taken.
        driver.pumpUntil(() -> false, 300);
        for (Fragment f : match.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return f.getView();
        }
        // No fragment of the type has a view: fail with the type's name.
        throw new AssertionError(type.getSimpleName());
    }

    /** The quiz tab of match 1004, its first quiz's "home" option tapped and the stake typed. */
    QLiveQuizSubmitDialog stake(FragmentActivity match, String coins) {
        View quiz = tab(match, "猜球", QLiveQuizFragment.class);
        RecyclerView home = quiz.findViewById(R.id.rv_home);
        // The home-option button exists only after the quiz list is bound.
        assertTrue(driver.pumpUntil(() -> home.findViewById(R.id.rb_home) != null, 10000));
        home.findViewById(R.id.rb_home).performClick();
        QLiveQuizSubmitDialog submit = await(match, QLiveQuizSubmitDialog.class);
        ((EditText) submit.getDialog().findViewById(R.id.et_price)).setText(coins);
        // The stake typed into et_price is submitted; the dialog is returned so a test can type
        // and submit again.
        submit.getDialog().findViewById(R.id.tv_finish).performClick();
        return submit;
    }

    @Test
    public void aStakeOnThisMatchsQuizDebitsTheGold() {
        FragmentActivity match = openMatch("1004");
        stake(match, "20");
        // 500 minus the 20 stake.
        assertTrue(driver.pumpUntil(() -> gold() == 480, 10000));
        assertTrue(driver.pumpUntil(() -> "竞猜成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The backend now lists exactly one vote for quiz 1.
        assertEquals(1, asUser("api/racequiz/getQuizBalance", "quiz_id", "1").getAsJsonObject("data").getAsJsonArray("user_votes").size());
    }

    @Test
    public void otherMatchesQuizzesAndTheRulesShow() {
        FragmentActivity match = openMatch("1004");
        View quiz = tab(match, "猜球", QLiveQuizFragment.class);
        RecyclerView other = quiz.findViewById(R.id.rv_other);
        assertTrue(driver.pumpUntil(() -> AppDriver.texts(other).contains("其他场次竞猜") && other.getChildCount() > 1, 10000));
        RecyclerView home = quiz.findViewById(R.id.rv_home);
        assertTrue(driver.pumpUntil(() -> AppDriver.texts(home).contains("本场比赛竞猜"), 10000));
        home.findViewById(R.id.iv_activty_rule).performClick();
        await(match, QLiveQuizActivityRuleDialog.class);
    }

    @Test
    public void aStakeAboveTheGoldIsRefused() {
        FragmentActivity match = openMatch("1004");
        QLiveQuizSubmitDialog submit = stake(match, "600");
        // 600 is above the 500 gold the app knows of, so the app shows the balance toast.
        assertEquals("余额不足，购买失败", ShadowToast.getTextOfLatestToast());
        // the server holds less than the app last heard: it answers 1001
        driver.server.setGold("10001", 15);
        ((EditText) submit.getDialog().findViewById(R.id.et_price)).setText("20");
        submit.getDialog().findViewById(R.id.tv_finish).performClick();
        // The app still counts 500, so the 20 stake is sent; the backend, holding 15, refuses it,
        // the shortage dialog shows and the balance is unchanged.
        await(match, QLiveCoinShortDialog.class);
        assertEquals(15, gold());
    }

    QLiveSchemeBuyActivity openPlan() {
        return openPlan(tab(openMatch("1004"), "方案", QLiveSchemeFragment.class));
    }

    QLiveSchemeBuyActivity openPlan(View plans) {
        tapItem(plans.findViewById(R.id.rv), "英超稳胆推荐");
        Activity buy = driver.nextStarted();
        assertTrue(buy instanceof QLiveSchemeBuyActivity);
        // 58 is the plan's price in coins; waiting for it means the plan detail has loaded.
        assertTrue(driver.pumpUntil(() -> "58".equals(((TextView) buy.findViewById(R.id.tv_coin_num)).getText().toString()), 10000));
        return (QLiveSchemeBuyActivity) buy;
    }

    @Test
    public void anExpertPlanIsBoughtWithCoins() {
        View plans = tab(openMatch("1004"), "方案", QLiveSchemeFragment.class);
        QLiveSchemeBuyActivity buy = openPlan(plans);
        // sold until the match starts, 150 minutes from now
        driver.advance(Duration.ofSeconds(2));
        // 150 minutes less two seconds leaves two full hours on the countdown, shown as 02.
        assertEquals("02", ((TextView) buy.findViewById(R.id.tv_hh)).getText().toString());
        buy.findViewById(R.id.rl_pay_for).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.texts(confirm.getWindow().getDecorView()).contains("查看专家方案需支付58金币， 您确定购买吗？"));
        confirm.findViewById(R.id.tv_confirm).performClick();
        assertTrue(driver.pumpUntil(() -> "购买成功,专家方案已解锁.请查看!".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // 500 minus the 58 price.
        assertEquals(442, gold());
        // The block shown before unlocking is awaited to stop being visible.
        assertTrue(driver.pumpUntil(() -> buy.findViewById(R.id.rl_match_ready).getVisibility() != View.VISIBLE, 10000));
        // the plan's odds: handicap, home, draw, away
        int[] odds = {R.id.tv_rang_ball_data, R.id.tv_home_data, R.id.tv_draw_data, R.id.tv_away_data};
        assertTrue(driver.pumpUntil(() -> "1.85".equals(((TextView) buy.findViewById(R.id.tv_home_data)).getText().toString()), 10000));
        StringBuilder shown = new StringBuilder();
        for (int id : odds) shown.append(((TextView) buy.findViewById(id)).getText()).append(' ');
        // Each odd is followed by a space, hence the trailing one.
        assertEquals("-0.5 1.85 3.40 4.20 ", shown.toString());
        // the match ends 2:0 and the plan is opened again: its home prediction was right
        driver.server.endMatch("1004", 2, 0);
        // The plan page is closed and reopened from the same tab view so that it loads the settled
        // result.
        buy.finish();
        QLiveSchemeBuyActivity settled = openPlan(plans);
        assertTrue(driver.pumpUntil(() -> "已中".equals(((TextView) settled.findViewById(R.id.tv_home_sign)).getText().toString()), 10000));
        // The home prediction's background is this opaque colour once the hit status above shows.
        assertEquals(0xFFEC5C69, ((ColorDrawable) settled.findViewById(R.id.rl_home_color).getBackground()).getColor());
    }

    @Test
    public void aPlanAboveTheGoldIsNotUnlocked() {
        // 20 is below the 58 price.
        driver.server.setGold("10001", 20);
        QLiveSchemeBuyActivity buy = openPlan();
        buy.findViewById(R.id.rl_pay_for).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertTrue(driver.pumpUntil(() -> "金币不足".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(20, gold());
        // The plan stays locked in the backend after the refused purchase.
        assertEquals("0", asUser("api/redform/getExpertPlan", "plan_id", "1").getAsJsonObject("data").get("is_unlock").getAsString());
    }

    @Test
    public void thePlanPageFollowsTheExpertAndTheMatch() {
        QLiveSchemeBuyActivity buy = openPlan();
        buy.findViewById(R.id.rl_attend_color).performClick();
        assertTrue(driver.pumpUntil(() -> "已关注".equals(((TextView) buy.findViewById(R.id.tv_attend_title)).getText().toString()), 10000));
        driver.advance(Duration.ofSeconds(1));
        buy.findViewById(R.id.rl_attend_match_color).performClick();
        assertTrue(driver.pumpUntil(() -> "已关注比赛".equals(((TextView) buy.findViewById(R.id.tv_attend_match)).getText().toString()), 10000));
        JsonObject plan = asUser("api/redform/getExpertPlan", "plan_id", "1").getAsJsonObject("data");
        // Both follows are confirmed by the backend: a 1 flag on the expert and on the first
        // prediction's match.
        assertEquals("1", plan.getAsJsonObject("expert").get("is_attent").getAsString());
        assertEquals("1", plan.getAsJsonArray("predictions").get(0).getAsJsonObject().get("is_attent_match").getAsString());
    }
}
