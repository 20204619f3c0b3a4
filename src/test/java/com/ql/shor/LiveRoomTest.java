/*
 * Takes a user from the app's start into live room 501 and checks the room against the driver's
 * backend: the anchor, stream and online count, chat through the room's IM group, gifts paid in
 * gold or from the bag, red packets sent, drawn and expired, and a manager's ban. enterRoom is the
 * shared way in, and tests never rely on row positions because clickRow, chatShows and sendGift
 * find rows by their text. Each outcome is checked on both sides: in the room's views and toasts,
 * and in the backend's gold, bag, follows and IM history.
 */
package com.ql.shor;

import static com.ql.shor.AppDriver.chat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.sharelib.GiftData;
import com.google.gson.JsonObject;
import com.ql.shor.qlive_ui.qlive_activity.QLiveHomeActivity;
import com.ql.shor.qlive_ui.qlive_activity.QLiveSuperPlayerActivity;
import com.ql.shor.qlive_ui.qlive_adapter.QLiveGiftGridViewAdapter;
import com.ql.shor.qlive_ui.qlive_fragment.QLiveChatFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;


/** An anchor's live room from the app's start: room info, chat, gifts, red packets, managers. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {
    @Rule
    public final AppDriver driver = new AppDriver().afterFirstStart();

    /** From the app's start to room 501, through Home's link to a live room; the chat tab built. */
    QLiveSuperPlayerActivity enterRoom(String account) {
        // A null account enters the room as a guest.
        if (account != null) driver.returningUser(account);
        driver.startHome();
        return driver.enterRoom();
    }

    static boolean chatShows(Activity room, String text) {
        // Matches text anywhere in a row, so a row shaped "nick：message" is found by the message
        // alone.
        RecyclerView rv = chat(room).getView().findViewById(R.id.chat_list_view);
        return AppDriver.rows(rv).stream().anyMatch(t -> t.contains(text));
    }

    static Dialog dialogOf(DialogFragment f) {
        // getDialog is null until the fragment has created its dialog, so callers check the result
        // before using it.
        return f.getDialog();
    }

    /** What the room's IM group holds, as a member of it reads it from the backend. */
    String roomLog() {
        // The watcher joins first; the history of group_room_501 then comes back as one JSON
        // string, which is used for contains checks.
        driver.post("api/im/joinGroup", "userID", "watcher", "groupID", "room_501");
        return driver.post("api/im/history", "userID", "watcher", "conversationID", "group_room_501").toString();
    }

    /** Clicks the row of a list under the view that shows the text. */
    static boolean clickRow(View root, String text) {
        // A RecyclerView is searched row by row: the first row whose texts contain the text is
        // clicked, and performClick's result is returned.
        if (root instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) root;
            for (int i = 0; i < rv.getChildCount(); i++) {
                if (AppDriver.texts(rv.getChildAt(i)).stream().anyMatch(t -> t.contains(text))) return rv.getChildAt(i).performClick();
            }
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            // Otherwise the search goes into visible children only, so hidden panels are skipped;
            // an empty text matches the first row reached.
            for (int i = 0; i < g.getChildCount(); i++) if (g.getChildAt(i).getVisibility() == View.VISIBLE && clickRow(g.getChildAt(i), text)) return true;
        }
        return false;
    }

    String gold(String uid) {
        // The backend's balance, as text to compare with the expected strings.
        return String.valueOf(driver.server.gold(uid));
    }

    /** Opens the gift panel from the chat bar, picks the gift on the tab and sends it. */
    void sendGift(QLiveSuperPlayerActivity room, boolean bag, String gift) {
        chat(room).getView().findViewById(R.id.chat_gitf_iv).performClick();
        // chat_gitf_iv opens the gift panel, which gets up to 2 s to become visible.
        driver.pumpUntil(() -> room.findViewById(R.id.ll_gift_panel).getVisibility() == View.VISIBLE, 2000);
        room.findViewById(bag ? R.id.tv_bag_tab : R.id.tv_gift_tab).performClick();
        // Polls for up to 10 s while the gift list loads; if it fails, the panel's texts are the
        // message.
        assertTrue(AppDriver.texts(room.findViewById(R.id.ll_gift_panel)).toString(), driver.pumpUntil(() -> clickRow(room.findViewById(R.id.fl_gift), gift), 10000));
        room.findViewById(R.id.tv_send_gift).performClick();
    }

    @Test
    public void giftsAreSentToTheAnchorAndPaidInGoldOrFromTheBag() {
        QLiveSuperPlayerActivity room = enterRoom("13800000001");
        // A football from the gift tab: the balance falls from 500 to 450, so the gift costs 50.
        sendGift(room, false, "足球");
        assertTrue(driver.pumpUntil(() -> "450".equals(gold("10001")), 10000));
        assertTrue(driver.pumpUntil(() -> "金币：450".equals(((TextView) room.findViewById(R.id.tv_gold)).getText().toString()), 10000));
        // the room sees the gift in its chat
        assertTrue(driver.pumpUntil(() -> chatShows(room, "足球"), 10000));

        // A flower from the bag costs no gold; instead the bag count must drop to 4.
        sendGift(room, true, "鲜花");
        assertTrue(driver.pumpUntil(() -> "赠送成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals("450", gold("10001"));
        JsonObject me = driver.login("13800000001");
        String bagNow = driver.post("api/gift/userbagList", "uid", "10001", "token", me.get("token").getAsString()).toString();
        assertTrue(bagNow, bagNow.contains("\"count\":4"));

        // the gift grid builds a cell when it has none to reuse
        GiftData rose = new GiftData();
        rose.setTitle("玫瑰");
        QLiveGiftGridViewAdapter grid = new QLiveGiftGridViewAdapter(room);
        grid.setData(new ArrayList<>(Collections.singletonList(rose)));
        // A null convertView forces the adapter to inflate a new cell, which must show the gift's
        // title.
        View cell = grid.getView(0, null, new GridView(room));
        assertEquals("玫瑰", ((TextView) cell.findViewById(R.id.tv_gift_name)).getText().toString());
    }

    @Test
    public void aGiftNeedsEnoughGold() {
        QLiveSuperPlayerActivity room = enterRoom("13800000002"); // 50 gold
        // A rocket costs more than 50 gold, so the send is refused and the balance stays 50.
        sendGift(room, false, "火箭");
        assertTrue(driver.pumpUntil(() -> "金币不足".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals("50", gold("10002"));
    }

    @Test
    public void aGuestIsSentToLoginToEnterARoom() {
        // the red-packet float of Home lists the packet of room 501; a guest tapping it goes to login
        JsonObject anchor = driver.login("13900000001");
        // The packet is sent before Home starts, with nobody signed in.
        driver.post("api/luckymoney/sendPackage", "uid", "20001", "token", anchor.get("token").getAsString(), "liveid", "501", "lm_id", "g1", "only_room", "0", "only_attent", "0");
        QLiveHomeActivity home = driver.startHome();
        assertTrue(driver.pumpUntil(() -> AppDriver.packetFloat(home) != null
                && AppDriver.packetFloat(home).getVisibility() == View.VISIBLE, 10000));
        AppDriver.packetFloat(home).performClick();
        assertTrue(driver.pumpUntil(() -> AppDriver.fragment(home, com.ql.shor.qlive_dialog.QLiveRedpacketListDialog.class) != null
                && dialogOf(AppDriver.fragment(home, com.ql.shor.qlive_dialog.QLiveRedpacketListDialog.class)) != null
                && clickRow(dialogOf(AppDriver.fragment(home, com.ql.shor.qlive_dialog.QLiveRedpacketListDialog.class)).findViewById(R.id.rv_redpacket_list), ""), 10000));
        driver.pumpUntil(() -> false, 1000);
        assertTrue(driver.followStarts() instanceof com.ql.shor.qlive_ui.qlive_activity.QLivePhoneLoginActivity);
        // No player activity appears among everything the driver started.
        assertTrue(driver.started.stream().noneMatch(c -> c.get() instanceof QLiveSuperPlayerActivity));
        // and the backend itself refuses a guest's words in a room
        assertEquals(1, driver.post("api/im/send", "from", "guest_9_0000", "groupID", "room_501", "elem", AppDriver.customElem("{}")).get("status").getAsInt());
    }

    @Test
    public void theAnchorSendsARedPacketFromTheRoom() {
        // Entering as the anchor makes the packet button of the chat bar visible.
        QLiveSuperPlayerActivity room = enterRoom("13900000001");
        View button = chat(room).getView().findViewById(R.id.iv_redpacket);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        // Waits for the dialog and for its two gold options to be laid out.
        assertTrue(driver.pumpUntil(() -> AppDriver.fragment(room, com.ql.shor.qlive_dialog.QLiveRedpacketDialog.class) != null
                && ((RecyclerView) dialogOf(AppDriver.fragment(room, com.ql.shor.qlive_dialog.QLiveRedpacketDialog.class)).findViewById(R.id.rv_gold)).getChildCount() == 2, 10000));
        Dialog d = dialogOf(AppDriver.fragment(room, com.ql.shor.qlive_dialog.QLiveRedpacketDialog.class));
        // Picks the 500 option; after sending, the anchor's gold must read 1500.
        clickRow(d.findViewById(R.id.rv_gold), "500");
        d.findViewById(R.id.tv_send).performClick();
        assertTrue(driver.pumpUntil(() -> "红包发送成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals("1500", gold("20001"));
        JsonObject viewer = driver.login("13800000001");
        // A viewer asking for the anchor's available packets must find this one tied to live 501.
        String open = driver.post("api/luckymoney/availablePackage", "uid", "10001", "token", viewer.get("token").getAsString(), "anchorid", "20001").toString();
        assertTrue(open, open.contains("\"liveid\":\"501\""));
    }

    @Test
    public void aViewerDrawsAPacketOnceAndSeesItsResult() {
        QLiveSuperPlayerActivity room = enterRoom("13800000001");
        View float_ = chat(room).getView().findViewById(R.id.iv_redp_float);
        // The float starts hidden and must show once a packet limited to this room is sent.
        assertEquals(View.GONE, float_.getVisibility());
        JsonObject anchor = driver.login("13900000001");
        driver.post("api/luckymoney/sendPackage", "uid", "20001", "token", anchor.get("token").getAsString(), "liveid", "501", "lm_id", "g1", "only_room", "1", "only_attent", "0");
        assertTrue(driver.pumpUntil(() -> float_.getVisibility() == View.VISIBLE, 10000));
        // Two rounds on one packet: the first draw succeeds, and the second is refused as already
        // drawn.
        for (String expected : new String[]{"领取成功", "您已领取过该红包"}) {
            float_.performClick();
            // A second on the clock lets the open dialog come up.
            driver.advance(Duration.ofSeconds(1));
            assertTrue(driver.pumpUntil(() -> AppDriver.fragment(room, com.ql.shor.qlive_dialog.QLiveRedpacketOpenDialog.class) != null
                    && dialogOf(AppDriver.fragment(room, com.ql.shor.qlive_dialog.QLiveRedpacketOpenDialog.class)) != null, 10000));
            Dialog open = dialogOf(AppDriver.fragment(room, com.ql.shor.qlive_dialog.QLiveRedpacketOpenDialog.class));
            assertTrue(AppDriver.texts(open.getWindow().getDecorView()).contains("主播阿杰的红包"));
            open.findViewById(R.id.tv_open).performClick();
            assertTrue(driver.pumpUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()), 10000));
            if (expected.equals("领取成功")) {
                // The drawn gold is added to the user's 500.
                assertTrue(driver.server.gold("10001") > 500);
                // the packet's record lists who drew it
                assertTrue(driver.pumpUntil(() -> AppDriver.fragment(room, com.ql.shor.qlive_dialog.QLiveRedpacketSendRecordDialog.class) != null
                        && AppDriver.texts(dialogOf(AppDriver.fragment(room, com.ql.shor.qlive_dialog.QLiveRedpacketSendRecordDialog.class)).getWindow().getDecorView()).contains("测试球迷"), 10000));
                dialogOf(AppDriver.fragment(room, com.ql.shor.qlive_dialog.QLiveRedpacketSendRecordDialog.class)).dismiss();
                // The record dialog is closed and the clock advanced before the next round, so it
                // does not stay over the open dialog.
                driver.advance(Duration.ofSeconds(1));
            } else {
                open.dismiss();
            }
        }
    }

    @Test
    public void anExpiredPacketCannotBeDrawn() {
        QLiveSuperPlayerActivity room = enterRoom("13800000001");
        View float_ = chat(room).getView().findViewById(R.id.iv_redp_float);
        JsonObject anchor = driver.login("13900000001");
        driver.post("api/luckymoney/sendPackage", "uid", "20001", "token", anchor.get("token").getAsString(), "liveid", "501", "lm_id", "g1", "only_room", "1", "only_attent", "0");
        assertTrue(driver.pumpUntil(() -> float_.getVisibility() == View.VISIBLE, 10000));
        // The open dialog is already up when the packet expires, so the expiry has to be caught
        // when tv_open is tapped.
        float_.performClick();
        driver.advance(Duration.ofSeconds(1));
        assertTrue(driver.pumpUntil(() -> AppDriver.fragment(room, com.ql.shor.qlive_dialog.QLiveRedpacketOpenDialog.class) != null, 10000));
        Dialog open = dialogOf(AppDriver.fragment(room, com.ql.shor.qlive_dialog.QLiveRedpacketOpenDialog.class));
        driver.server.expirePackets(); // the packet's five minutes pass, on the backend's clock
        driver.advance(Duration.ofSeconds(301)); // and on the app's
        open.findViewById(R.id.tv_open).performClick();
        assertTrue(driver.pumpUntil(() -> "红包已过期".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The balance stays 500, so nothing was credited.
        assertEquals(500, driver.server.gold("10001"));
    }

    @Test
    public void aManagerBansAUserFromTheChatAndLiftsTheBan() {
        QLiveSuperPlayerActivity room = enterRoom("13800000002"); // manager of the anchor's rooms
        // Posts in room 501 as user 10001; the reply's status and msg are what later show the ban.
        driver.otherSays("10001", "测试球迷", "乱说一通");
        assertTrue(driver.pumpUntil(() -> chatShows(room, "乱说一通"), 10000));
        // The manager button must appear for this account.
        assertTrue(driver.pumpUntil(() -> chat(room).getView().findViewById(R.id.talk_manager).getVisibility() == View.VISIBLE, 10000));
        clickRow(chat(room).getView().findViewById(R.id.chat_list_view), "乱说一通");
        assertTrue(driver.pumpUntil(() -> AppDriver.showing(com.ql.shor.qlive_dialog.QLiveUserInfoDialog.class) != null, 10000));
        Dialog info = AppDriver.showing(com.ql.shor.qlive_dialog.QLiveUserInfoDialog.class);
        assertTrue(AppDriver.texts(info.getWindow().getDecorView()).contains("测试球迷"));
        // The user info dialog's manager row opens the manage dialog, whose ban item bans the
        // user.
        info.findViewById(R.id.rl_manager).performClick();
        Dialog manage = AppDriver.showing(com.ql.shor.qlive_dialog.QLiveManageDialog.class);
        manage.findViewById(R.id.tv_ban).performClick();
        assertTrue(driver.pumpUntil(() -> "已禁言 测试球迷".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The backend answers the banned user's next message with this msg.
        assertEquals("您已被禁言", driver.otherSays("10001", "测试球迷", "再说一句").get("msg").getAsString());

        // the banned list of the room, and lifting the ban from it
        chat(room).getView().findViewById(R.id.talk_manager).performClick();
        driver.pumpUntil(() -> false, 300);
        // The manage popup sits inside a dialog window and is found by class in its decor view.
        com.ql.shor.qlive_widget.QLiveRoomMangePopup popup = AppDriver.find(AppDriver.showing(Dialog.class).getWindow().getDecorView(), com.ql.shor.qlive_widget.QLiveRoomMangePopup.class);
        assertNotNull(popup);
        assertTrue(driver.pumpUntil(() -> AppDriver.texts(popup).contains("测试球迷"), 10000));
        RecyclerView banned = popup.findViewById(R.id.widget_popup_list);
        // The cancel icon on the first banned row lifts the ban, which a message with status 0
        // then confirms.
        banned.getChildAt(0).findViewById(R.id.iv_cancel).performClick();
        assertTrue(driver.pumpUntil(() -> driver.otherSays("10001", "测试球迷", "我错了").get("status").getAsInt() == 0, 10000));
    }

    @Test
    public void roomShowsTheAnchorTheStreamAndTheOnlineCount() {
        QLiveSuperPlayerActivity room = enterRoom("13800000002");
        assertTrue(driver.pumpUntil(() -> AppDriver.texts(room.findViewById(R.id.title_bar)).contains("主播阿杰"), 10000));
        // The player view's texts must include the stream path live/501.
        assertTrue(AppDriver.texts(room.findViewById(R.id.superVodPlayerView)).stream().anyMatch(t -> t.contains("live/501")));
        assertTrue(driver.pumpUntil(() -> room.findViewById(R.id.ll_online_num).getVisibility() == View.VISIBLE
                && !"0".equals(((TextView) room.findViewById(R.id.tv_online_num)).getText().toString()), 10000));
        room.findViewById(R.id.iv_share).performClick();
        assertTrue(AppDriver.showing(com.ql.shor.qlive_dialog.QLiveShareDialog.class) != null);
        AppDriver.showing(com.ql.shor.qlive_dialog.QLiveShareDialog.class).dismiss();
        driver.pumpUntil(() -> false, 100); // the binding's clicks are debounced until the next looper turn
        // follow the anchor: the backend records it and the button says so
        assertEquals("关注", ((TextView) room.findViewById(R.id.tv_attend)).getText().toString());
        // Following changes the button text, and the backend's checkAttent must report attented
        // "1".
        room.findViewById(R.id.tv_attend).performClick();
        assertTrue(driver.pumpUntil(() -> "已关注".equals(((TextView) room.findViewById(R.id.tv_attend)).getText().toString()), 10000));
        JsonObject me = driver.login("13800000002");
        JsonObject attent = driver.post("api/Anchor/checkAttent", "uid", me.get("id").getAsString(), "token", me.get("token").getAsString(), "anchorid", "20001");
        assertEquals(attent.toString(), "1", attent.getAsJsonObject("data").get("attented").getAsString());
    }

    @Test
    public void chatSendsWhatIsTypedAndShowsWhatOthersSay() {
        QLiveSuperPlayerActivity room = enterRoom("13800000001");
        QLiveChatFragment chat = chat(room);
        chat.getView().findViewById(R.id.chat_et).performClick();
        driver.pumpUntil(() -> false, 300);
        // The input is a DialogFragment tagged myAlert, opened by tapping the chat field.
        DialogFragment input = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("myAlert");
        assertNotNull(input);
        ((EditText) dialogOf(input).findViewById(R.id.et_input)).setText("加油利物浦");
        dialogOf(input).findViewById(R.id.tv_send).performClick();
        assertTrue(driver.pumpUntil(() -> chatShows(room, "加油利物浦"), 10000));
        // it went to the room's group: the backend holds it
        assertTrue(roomLog().contains("加油利物浦"));

        // Another user's message, posted through the backend, must show in this room's chat.
        driver.otherSays("10002", "球迷小王", "切尔西必胜");
        assertTrue(driver.pumpUntil(() -> chatShows(room, "切尔西必胜"), 10000));
        // a room message whose chat has no sender shows under the chat's own nick name
        driver.post("api/im/send", "from", "10002", "groupID", "room_501", "elem", AppDriver.customElem(
                "{\"Action\":\"RoomMessage\",\"Data\":{\"chat\":{\"nick_name\":\"房管\",\"message\":\"文明观赛\"}}}"));
        // The row reads as the chat's nick name, a full-width colon, then the message.
        assertTrue(driver.pumpUntil(() -> chatShows(room, "房管：文明观赛"), 10000));
    }

    @Test
    public void anEmptyChatMessageIsNotSent() {
        QLiveSuperPlayerActivity room = enterRoom("13800000001");
        chat(room).getView().findViewById(R.id.chat_et).performClick();
        driver.pumpUntil(() -> false, 300);
        DialogFragment input = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("myAlert");
        dialogOf(input).findViewById(R.id.tv_send).performClick();
        driver.pumpUntil(() -> false, 500);
        // Sending with nothing typed leaves the input dialog open.
        assertTrue(dialogOf(input).isShowing());
        // One "seq" in the history means only the entry notice is there, so the empty send posted
        // nothing.
        assertEquals(roomLog(), 1, roomLog().split("\"seq\"").length - 1); // only the entry notice
    }
}
