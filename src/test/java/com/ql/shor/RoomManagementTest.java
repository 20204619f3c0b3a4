/*
 * Robolectric tests of what a viewer, a room manager and the anchor can do from user cards in live
 * room 501, and of the red-packet records on the "我" tab. Each room test signs in an account,
 * opens Home and enters the room through the driver. cardOf has other users post chat lines and
 * taps one to open its sender's QLiveUserInfoDialog, which manageTestFan carries on to the
 * QLiveManageDialog. After each UI step the tests query the backend directly (checkIsMgr,
 * checkAttent, IM history, reports, gold) to confirm the change. home is set by startHome and must
 * be set before myTab is used.
 */
package com.ql.shor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ql.shor.qlive_dialog.QLiveManageDialog;
import com.ql.shor.qlive_dialog.QLiveRedpacketDrawResultDialog;
import com.ql.shor.qlive_dialog.QLiveRedpacketReturnResultDialog;
import com.ql.shor.qlive_dialog.QLiveRedpacketSendRecordDialog;
import com.ql.shor.qlive_dialog.QLiveUserInfoDialog;
import com.ql.shor.qlive_ui.qlive_activity.QLiveAnchorCenterFollowActivity;
import com.ql.shor.qlive_ui.qlive_activity.QLiveChatActivity;
import com.ql.shor.qlive_ui.qlive_activity.QLiveHomeActivity;
import com.ql.shor.qlive_ui.qlive_activity.QLiveReportItemActivity;
import com.ql.shor.qlive_ui.qlive_activity.QLiveRoomRecordActivity;
import com.ql.shor.qlive_ui.qlive_activity.QLiveSuperPlayerActivity;
import com.ql.shor.qlive_ui.qlive_fragment.QLiveRedPacketDrawHistoryFragment;
import com.ql.shor.qlive_ui.qlive_fragment.QLiveRedPacketReturnHistoryFragment;
import com.ql.shor.qlive_ui.qlive_fragment.QLiveRedPacketSendHistoryFragment;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** A user's card in a live room, the anchor's room managers and the red-packet records of the "我" tab. */
@RunWith(RobolectricTestRunner.class)
public class RoomManagementTest {
    @Rule
    public final AppDriver driver = new AppDriver().afterFirstStart();
    /**
     * Set by startHome; myTab reads it, so a test must open Home first.
     */
    private QLiveHomeActivity home;

    private void startHome(String account) {
        driver.returningUser(account);
        home = driver.startHome();
    }

    /** From Home's link to room 501, with the chat tab built. */
    private QLiveSuperPlayerActivity enterRoom(String account) {
        startHome(account);
        return driver.enterRoom();
    }

    /** The room's manager tools show once the backend confirms the user manages the room. */
    private void managerToolsShow(QLiveSuperPlayerActivity room) {
        // talk_manager in the chat fragment turns visible only once the backend has answered, so
        // this waits up to 10000 for it.
        assertTrue(driver.pumpUntil(() -> AppDriver.chat(room).getView().findViewById(R.id.talk_manager).getVisibility() == View.VISIBLE, 10000));
    }

    /** Another viewer says something in the room, 足球妹妹 (20003) says something newer; tapping the first opens its sender's card. */
    private Dialog cardOf(QLiveSuperPlayerActivity room, String uid, String nick) {
        driver.otherSays(uid, nick, "我是" + nick);
        RecyclerView list = AppDriver.chat(room).getView().findViewById(R.id.chat_list_view);
        // Waits for the sender's "nick：" line before the newer message arrives, so the row tapped
        // below holds the first message.
        assertTrue(driver.pumpUntil(() -> AppDriver.rows(list).toString().contains(nick + "："), 10000));
        driver.otherSays("20003", "足球妹妹", "后来的一条");
        assertTrue(driver.pumpUntil(() -> AppDriver.rows(list).toString().contains("足球妹妹："), 10000));
        // clickRow taps the first visible row whose texts contain "nick："; the assert fails if
        // none does.
        assertTrue(clickRow(list, nick + "："));
        assertTrue(driver.pumpUntil(() -> AppDriver.showing(QLiveUserInfoDialog.class) != null, 10000));
        driver.pumpUntil(() -> false, 500); // the card's own lookups (follow state, rights) answer before a user taps it
        return AppDriver.showing(QLiveUserInfoDialog.class);
    }

    /** The manage dialog that 测试球迷's (10001) card opens, once the room's manager tools show. */
    private Dialog manageTestFan(QLiveSuperPlayerActivity room) {
        managerToolsShow(room);
        // rl_manager on the card leads to the manage dialog; cards shown to a user who manages
        // nothing keep it hidden, as the first test asserts.
        AppDriver.click(cardOf(room, "10001", "测试球迷").findViewById(R.id.rl_manager));
        return AppDriver.showing(QLiveManageDialog.class);
    }

    /** The "我" tab of Home. */
    private View myTab() {
        AppDriver.click(home.findViewById(R.id.my_tab));
        // Returns the view of the fragment Home shows after the tab is tapped.
        return AppDriver.shown(home).getView();
    }

    /**
     * Logs the account in and asks whether it manages anchor 20001's room; the raw JSON comes back
     * as text so tests can match fields such as "is_mgr".
     */
    private String checkIsMgr(String account) {
        JsonObject me = driver.login(account);
        return driver.post("api/live/checkIsMgr", "uid", me.get("id").getAsString(), "token", me.get("token").getAsString(), "anchorid", "20001").toString();
    }

    /** Taps the row of the list that shows the text. */
    private static boolean clickRow(RecyclerView list, String text) {
        AppDriver.rows(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // A row matches when any of its texts contains the target, so a prefix such as "nick："
            // is enough; only the first match is tapped.
            if (AppDriver.texts(list.getChildAt(i)).stream().anyMatch(t -> t.contains(text))) {
                AppDriver.click(list.getChildAt(i));
                return true;
            }
        }
        return false;
    }

    private static String dialogTexts(DialogFragment f) {
        // Yields an empty string while the fragment or its dialog does not exist yet, so polling
        // conditions never hit null.
        return f == null || f.getDialog() == null ? "" : AppDriver.texts(f.getDialog().getWindow().getDecorView()).toString();
    }

    @Test
    public void aViewersCardFollowsWritesOpensTheHomePageAndReports() {
        QLiveSuperPlayerActivity room = enterRoom("13800000001");
        // This account is user 10001, the uid the later backend calls use; the card opened is of
        // user 10002.
        Dialog card = cardOf(room, "10002", "球迷小王");
        assertEquals(View.GONE, card.findViewById(R.id.rl_manager).getVisibility()); // no manager of the room

        // Following from the card changes tv_guanzhu to "已关注", and the backend's checkAttent from
        // 10001 to 10002 must report attented 1.
        AppDriver.click(card.findViewById(R.id.tv_guanzhu));
        assertTrue(driver.pumpUntil(() -> "已关注".equals(((TextView) card.findViewById(R.id.tv_guanzhu)).getText().toString()), 10000));
        JsonObject me = driver.login("13800000001");
        assertTrue(driver.post("api/Anchor/checkAttent", "uid", "10001", "token", me.get("token").getAsString(), "anchorid", "10002").toString().contains("\"attented\":\"1\""));

        // tv_sixin opens a private chat; the line sent there must reach the IM history of user
        // 10002 for the c2c conversation with 10001.
        AppDriver.click(card.findViewById(R.id.tv_sixin));
        Activity chat = driver.followStarts();
        assertTrue(String.valueOf(chat), chat instanceof QLiveChatActivity);
        ChatLayout layout = chat.findViewById(R.id.chat_layout);
        layout.getInputLayout().getInputText().setText("一起看球");
        AppDriver.click(AppDriver.withText(layout.getInputLayout(), "发送"));
        assertTrue(driver.pumpUntil(() -> driver.post("api/im/history", "userID", "10002", "conversationID", "c2c_10001").toString().contains("一起看球"), 10000));

        // tv_zhuye opens the user's home page, which must show the user's nickname once loaded.
        AppDriver.click(card.findViewById(R.id.tv_zhuye));
        Activity page = driver.followStarts();
        assertTrue(String.valueOf(page), page instanceof QLiveAnchorCenterFollowActivity);
        assertTrue(driver.pumpUntil(() -> AppDriver.texts(page.getWindow().getDecorView()).contains("球迷小王"), 10000));

        // The report filed from the card must reach the server with relateid 10002.
        AppDriver.click(card.findViewById(R.id.rl_report));
        Activity report = driver.followStarts();
        assertTrue(String.valueOf(report), report instanceof QLiveReportItemActivity);
        AppDriver.click(((RadioGroup) report.findViewById(R.id.rg_report)).getChildAt(0));
        AppDriver.click(report.findViewById(R.id.tv_submit));
        assertTrue(driver.pumpUntil(report::isFinishing, 10000));
        assertTrue(driver.server.reports().contains("\"relateid\":\"10002\""));
    }

    @Test
    public void theAnchorSetsAManagerFromTheCardAndRevokesItFromTheManagerList() {
        // This account is the anchor, uid 20001 in the red-packet test.
        QLiveSuperPlayerActivity room = enterRoom("13900000001");
        Dialog manage = manageTestFan(room);
        // The anchor sets the fan as manager: a toast, is_mgr 1 on the backend and a system line
        // in the chat must all follow.
        AppDriver.click(manage.findViewById(R.id.tv_set_mgr));
        assertTrue(driver.pumpUntil(() -> "已设为房管 测试球迷".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(checkIsMgr("13800000001").contains("\"is_mgr\":\"1\""));
        RecyclerView chat = AppDriver.chat(room).getView().findViewById(R.id.chat_list_view);
        assertTrue(driver.pumpUntil(() -> AppDriver.rows(chat).contains("测试球迷 被主播设置为房管"), 10000));

        View my = myTab();
        // The anchor's "我" tab shows the room-manager entry, whose list must hold both managers
        // before one is revoked.
        assertEquals(View.VISIBLE, my.findViewById(R.id.rl_room_manager).getVisibility());
        AppDriver.click(my.findViewById(R.id.rl_room_manager));
        QLiveRoomRecordActivity managers = (QLiveRoomRecordActivity) driver.followStarts();
        RecyclerView list = managers.findViewById(R.id.rl_mange);
        assertTrue(driver.pumpUntil(() -> AppDriver.rows(list).contains("测试球迷") && AppDriver.rows(list).contains("球迷小王"), 10000));
        // Only the revoked manager's row gets its iv_cancel tapped, and the other manager must
        // stay in the list.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.texts(list.getChildAt(i)).contains("测试球迷")) AppDriver.click(list.getChildAt(i).findViewById(R.id.iv_cancel));
        }
        assertTrue(driver.pumpUntil(() -> "解除房管".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(driver.pumpUntil(() -> !AppDriver.rows(list).contains("测试球迷") && AppDriver.rows(list).contains("球迷小王"), 10000));
        assertTrue(checkIsMgr("13800000001").contains("\"status\":1"));
    }

    @Test
    public void aManagerWhoIsNoAnchorBansButAppointsNoManagersAndHasNoManagerRow() {
        // This account, uid 10002, manages the room without being its anchor: ban shows,
        // appointing and revoking do not, and the "我" tab has no manager row.
        Dialog manage = manageTestFan(enterRoom("13800000002"));
        assertEquals(View.VISIBLE, manage.findViewById(R.id.tv_ban).getVisibility());
        assertEquals(View.GONE, manage.findViewById(R.id.tv_set_mgr).getVisibility());
        assertEquals(View.GONE, manage.findViewById(R.id.tv_cancel_mgr).getVisibility());
        assertEquals(View.GONE, myTab().findViewById(R.id.rl_room_manager).getVisibility());
        // and the backend refuses to let a non-anchor appoint one
        JsonObject me = driver.login("13800000002");
        // Posting setRoomMgr directly shows the backend refuses it too, with this message.
        assertEquals("只有主播可以设置房管", driver.post("api/live/setRoomMgr", "uid", "10002", "token", me.get("token").getAsString(), "mgrid", "10001", "type", "1").get("msg").getAsString());
    }

    @Test
    public void redPacketRecordsListWhatWasSentDrawnAndReturned() {
        JsonObject anchor = driver.login("13900000001");
        JsonObject fan = driver.login("13800000001");
        JsonObject other = driver.login("13800000002");
        // The anchor sends a gift g1 packet limited to room 501; 10001 draws from it, then sends
        // one of its own, which 10002 draws.
        String theirs = driver.post("api/luckymoney/sendPackage", "uid", "20001", "token", anchor.get("token").getAsString(), "liveid", "501", "lm_id", "g1", "only_room", "1", "only_attent", "0")
                .getAsJsonObject("data").get("orderid").getAsString();
        int drawn = driver.post("api/luckymoney/drawPackage", "uid", "10001", "token", fan.get("token").getAsString(), "orderid", theirs).getAsJsonObject("data").get("amount").getAsInt();
        String mine = driver.post("api/luckymoney/sendPackage", "uid", "10001", "token", fan.get("token").getAsString(), "liveid", "501", "lm_id", "g1", "only_room", "1", "only_attent", "0")
                .getAsJsonObject("data").get("orderid").getAsString();
        driver.post("api/luckymoney/drawPackage", "uid", "10002", "token", other.get("token").getAsString(), "orderid", mine);
        // Derives what expiry hands back to 10001 from 10002's gold, taking 50 as its balance
        // before drawing: if 10002 now holds 80, it drew 30, and 70 of the 100 returns.
        int returned = 100 - (driver.server.gold("10002") - 50);
        driver.server.expirePackets(); // the packets' five minutes pass
        startHome("13800000001");

        AppDriver.click(myTab().findViewById(R.id.rl_redpacket));
        QLiveRoomRecordActivity records = (QLiveRoomRecordActivity) driver.followStarts();
        // The records page has three tabs, for packets sent, drawn and returned.
        assertTrue(AppDriver.texts(records.findViewById(R.id.magic_indicator)).containsAll(java.util.Arrays.asList("发出的", "领取的", "退回的")));
        RecyclerView sent = AppDriver.fragment(records, QLiveRedPacketSendHistoryFragment.class).getView().findViewById(R.id.rv);
        RecyclerView draws = AppDriver.fragment(records, QLiveRedPacketDrawHistoryFragment.class).getView().findViewById(R.id.rv);
        RecyclerView returns = AppDriver.fragment(records, QLiveRedPacketReturnHistoryFragment.class).getView().findViewById(R.id.rv);
        // The sent tab shows -100, the drawn tab the amount drawn from the anchor's packet with a
        // plus sign, and the returned tab the amount derived above.
        assertTrue(driver.pumpUntil(() -> AppDriver.rows(sent).contains("-100") && AppDriver.rows(draws).contains("+" + drawn) && AppDriver.rows(returns).contains(String.valueOf(returned)), 10000));
        assertTrue(AppDriver.rows(draws).contains("来自主播阿杰的红包"));

        // a sent packet's record lists who drew it
        clickRow(sent, "-100");
        // Tapping the sent row opens a dialog listing who drew that packet.
        assertTrue(driver.pumpUntil(() -> dialogTexts(AppDriver.fragment(records, QLiveRedpacketSendRecordDialog.class)).contains("球迷小王"), 10000));
        AppDriver.fragment(records, QLiveRedpacketSendRecordDialog.class).dismiss();
        // The clock moves on a second between dismissing one dialog and tapping the next row.
        driver.advance(Duration.ofSeconds(1));
        clickRow(draws, "+" + drawn);
        // The draw and return dialogs repeat the amount from their rows in their own wording.
        assertTrue(driver.pumpUntil(() -> dialogTexts(AppDriver.fragment(records, QLiveRedpacketDrawResultDialog.class)).contains("获得" + drawn + "金币"), 10000));
        AppDriver.fragment(records, QLiveRedpacketDrawResultDialog.class).dismiss();
        driver.advance(Duration.ofSeconds(1));
        clickRow(returns, String.valueOf(returned));
        assertTrue(driver.pumpUntil(() -> dialogTexts(AppDriver.fragment(records, QLiveRedpacketReturnResultDialog.class)).contains("退回" + returned + "金币"), 10000));
    }
}
