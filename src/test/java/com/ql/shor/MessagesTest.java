/*
 * Exercises messaging for returning user 10001 on Home with the IM logged in. Other users'
 * messages are injected through the relay's send endpoint, and the relay's history is read back to
 * check what the app sent. chatWithXiaoWang builds on home: it has 10002 write, waits for Home's
 * badge, opens the chat tab and taps the row to reach the chat. The other tests reuse these steps
 * for search, unread counts, pictures uploaded to the server's cos path, and the live room's
 * private chat with its operator. The last tests cover the paged system messages and the
 * interactive messages.
 */
package com.ql.shor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ql.shor.qlive_ui.qlive_activity.QLiveChatActivity;
import com.ql.shor.qlive_ui.qlive_activity.QLiveHomeActivity;
import com.ql.shor.qlive_ui.qlive_activity.QLiveMessageDetailActivity;
import com.ql.shor.qlive_ui.qlive_activity.QLiveNotifyMessageActivity;
import com.ql.shor.qlive_ui.qlive_activity.QLiveSuperPlayerActivity;
import com.ql.shor.qlive_ui.qlive_activity.QLiveSystemMessageActivity;
import com.ql.shor.qlive_ui.qlive_fragment.QLivePrivateChatFragment;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Messages from the app's start: the chat tab, one-to-one chats, the live room's private chat, system and interactive messages. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    @Rule
    public final AppDriver driver = new AppDriver().afterFirstStart();

    /** What another user sends to a user through the IM relay. */
    private void says(String from, String to, String text) {
        // The element is JSON of the form {"type":"text","text":...}, sent in the elem field as a
        // string.
        JsonObject elem = new JsonObject();
        elem.addProperty("type", "text");
        elem.addProperty("text", text);
        // The relay answers status 0 when it accepted the message.
        assertEquals(0, driver.post("api/im/send", "from", from, "to", to, "elem", elem.toString()).get("status").getAsInt());
    }

    /** The one-to-one conversation as the other user reads it from the relay. */
    private String historyOf(String user, String peer) {
        // Conversation ids are the peer's user id prefixed with c2c_.
        return driver.post("api/im/history", "userID", user, "conversationID", "c2c_" + peer).get("data").toString();
    }

    /** 测试球迷 (10001) as a returning user, on Home with the IM logged in. */
    private QLiveHomeActivity home() {
        driver.returningUser("13800000001");
        QLiveHomeActivity home = driver.startHome();
        // Waits up to 10 s for the IM SDK to report it is logged in, since chats need that first.
        assertTrue(driver.pumpUntil(() -> V2TIMManager.getInstance().getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGINED, 10000));
        return home;
    }

    private View tab(QLiveHomeActivity home, int tabId) {
        // Taps a bottom tab, runs 200 ms, and returns the view of the fragment then shown.
        AppDriver.click(home.findViewById(tabId));
        driver.pumpUntil(() -> false, 200);
        return AppDriver.shown(home).getView();
    }

    private static boolean shows(View root, String text) {
        // Lists are read row by row with rows: when the root is a RecyclerView, sits directly in
        // one, or has zero width. Any other view is read with texts. A match needs only a
        // contained substring.
        boolean list = root instanceof RecyclerView || root.getParent() instanceof RecyclerView || root.getWidth() == 0;
        return (list ? AppDriver.rows(root) : AppDriver.texts(root)).stream().anyMatch(t -> t.contains(text));
    }

    /** Types into a chat's input and taps 发送. */
    private static void type(ChatLayout chat, String text) {
        // Sets the input text directly, then taps the button labelled 发送 found in the input
        // layout.
        chat.getInputLayout().getInputText().setText(text);
        AppDriver.click(AppDriver.withText(chat.getInputLayout(), "发送"));
    }

    /** From the chat tab's row of 球迷小王, after they wrote to the user. */
    private QLiveChatActivity chatWithXiaoWang(QLiveHomeActivity home) {
        says("10002", "10001", "今晚看球吗");
        // Waits until Home's chat badge reads 1 for the one unread message.
        assertTrue(driver.pumpUntil(() -> "1".equals(((TextView) home.findViewById(R.id.tv_chat_count)).getText().toString()), 10000));
        View chats = tab(home, R.id.chat_tab);
        RecyclerView rows = chats.findViewById(R.id.rv_conversation);
        assertTrue(driver.pumpUntil(() -> shows(rows, "今晚看球吗"), 10000));
        // The first row must show the sender's name, the message and an unread count of 1.
        View row = rows.getChildAt(0);
        assertTrue(AppDriver.texts(row).toString(), AppDriver.texts(row).containsAll(Arrays.asList("球迷小王", "今晚看球吗", "1")));
        AppDriver.click(row.findViewById(R.id.v_item));
        Activity chat = driver.followStarts();
        assertTrue(String.valueOf(chat), chat instanceof QLiveChatActivity);
        return (QLiveChatActivity) chat;
    }

    @Test
    public void aTextReachesTheChatTabAndTheReplyReachesTheSender() {
        QLiveHomeActivity home = home();
        QLiveChatActivity chat = chatWithXiaoWang(home);
        ChatLayout layout = chat.findViewById(R.id.chat_layout);
        assertTrue(driver.pumpUntil(() -> shows(layout, "球迷小王：今晚看球吗"), 10000));
        type(layout, "好的，一起看");
        // Reads the history from 10002's side, showing the reply reached the sender through the
        // relay.
        assertTrue(driver.pumpUntil(() -> historyOf("10002", "10001").contains("好的，一起看"), 10000));
        assertTrue(driver.pumpUntil(() -> shows(layout, "好的，一起看"), 10000));
        // the chat was read: Home's badge goes
        assertTrue(driver.pumpUntil(() -> home.findViewById(R.id.tv_chat_count).getVisibility() == View.GONE, 10000));
    }

    @Test
    public void aPictureIsUploadedThroughCosAndReachesTheOtherUser() throws Exception {
        // Grants storage permissions first, so picking a picture does not stop at a permission
        // prompt.
        shadowOf(driver.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        QLiveChatActivity chat = chatWithXiaoWang(home());
        ChatLayout layout = chat.findViewById(R.id.chat_layout);
        AppDriver.click(AppDriver.withText(layout.getInputLayout(), "图片"));
        // Picks a generated 1600x900 picture of one colour.
        AppDriver.pickPicture(chat, "match.png", 1600, 900, 0xFF2E7D32);
        assertTrue(driver.pumpUntil(() -> historyOf("10002", "10001").contains("image"), 15000));
        // Index 1 is the picture, after the text 10002 sent first.
        JsonObject image = JsonParser.parseString(historyOf("10002", "10001")).getAsJsonArray().get(1).getAsJsonObject();
        assertEquals("10001", image.get("from").getAsString());
        String url = JsonParser.parseString(image.get("elem").getAsString()).getAsJsonObject().get("url").getAsString();
        // The picture's URL points to the server's cos/file path.
        assertTrue(url, url.startsWith(driver.server.baseUrl() + "cos/file/"));
        // Fetches the uploaded file and checks it is served with an image content type.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertTrue(r.header("Content-Type").startsWith("image/"));
        }
        assertTrue(driver.pumpUntil(() -> shows(layout, "[图片]"), 10000));
    }

    @Test
    public void conversationsAreSearchedByNameAndAResultOpensTheChat() {
        QLiveHomeActivity home = home();
        says("10002", "10001", "今晚看球吗");
        View chats = tab(home, R.id.chat_tab);
        assertTrue(driver.pumpUntil(() -> shows(chats.findViewById(R.id.rv_conversation), "球迷小王"), 10000));
        ((EditText) chats.findViewById(R.id.et_search)).setText("老周");
        // A name matching no conversation shows the empty placeholder in the results pop-up.
        assertTrue(shows(popup(), "暂无数据"));
        ((EditText) chats.findViewById(R.id.et_search)).setText("小王");
        View result = popup();
        assertTrue(shows(result, "球迷小王"));
        // Tapping the first result opens a chat whose window shows the peer's name.
        AppDriver.click(((RecyclerView) result.findViewById(R.id.rv_result)).getChildAt(0).findViewById(R.id.v_item));
        Activity chat = driver.followStarts();
        assertTrue(String.valueOf(chat), chat instanceof QLiveChatActivity);
        assertTrue(AppDriver.texts(chat.getWindow().getDecorView()).contains("球迷小王"));
    }

    @Test
    public void unreadCountsShowUpTo99InTheBadgeTheHubAndTheRow() {
        QLiveHomeActivity home = home();
        // Sends 100 messages, numbered 第0条 to 第99条.
        for (int i = 0; i < 100; i++) says("10002", "10001", "第" + i + "条");
        // The count caps at "99+" on Home's badge, the my tab's message count and the conversation
        // row alike.
        assertTrue(driver.pumpUntil(() -> "99+".equals(((TextView) home.findViewById(R.id.tv_chat_count)).getText().toString()), 10000));
        assertEquals("99+", ((TextView) tab(home, R.id.my_tab).findViewById(R.id.tv_msg_count)).getText().toString());
        View chats = tab(home, R.id.chat_tab);
        // The row shows the latest message, 第99条.
        assertTrue(driver.pumpUntil(() -> shows(chats.findViewById(R.id.rv_conversation), "第99条"), 10000));
        assertEquals("99+", ((TextView) ((RecyclerView) chats.findViewById(R.id.rv_conversation)).getChildAt(0).findViewById(R.id.tv_unread_count)).getText().toString());
    }

    /** The search results' pop-up, the latest window shown. */
    private View popup() {
        // Robolectric's window manager lists added windows in order, and the last one is taken as
        // the pop-up.
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(driver.app.getSystemService(Context.WINDOW_SERVICE))).getViews();
        return views.get(views.size() - 1);
    }

    @Test
    public void anEmptyConversationListShowsItsPlaceholderAndAnEmptyMessageIsNotSent() {
        QLiveHomeActivity home = home();
        View chats = tab(home, R.id.chat_tab);
        assertTrue(driver.pumpUntil(() -> chats.findViewById(R.id.v_empty).getVisibility() == View.VISIBLE, 10000));
        // The empty placeholder shows while the adapter holds no conversations.
        assertEquals(0, ((RecyclerView) chats.findViewById(R.id.rv_conversation)).getAdapter().getItemCount());

        QLiveChatActivity chat = chatWithXiaoWang(home);
        // A message of spaces only is typed and sent.
        type(chat.findViewById(R.id.chat_layout), "   ");
        driver.pumpUntil(() -> false, 1000);
        // The history holds 10002's message, so the check looks specifically for anything from
        // 10001.
        assertFalse(historyOf("10002", "10001").contains("\"from\":\"10001\""));
    }

    @Test
    public void theRoomOperatorIsAddedAsAFriendAndChattedWith() {
        QLiveHomeActivity home = home();
        Activity room = driver.enterRoom();
        assertTrue(String.valueOf(room), room instanceof QLiveSuperPlayerActivity);
        // Waits until the room has created its private chat fragment and that fragment's view.
        assertTrue(driver.pumpUntil(() -> privateChat(room) != null && privateChat(room).getView() != null, 10000));
        View page = privateChat(room).getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.v_add_friends).getVisibility());
        AppDriver.click(page.findViewById(R.id.cl_add_friends));
        assertTrue(driver.pumpUntil(() -> page.findViewById(R.id.chat_layout).getVisibility() == View.VISIBLE, 10000));
        assertEquals("添加好友成功", ShadowToast.getTextOfLatestToast());
        // The backend's friend list for 10001 now holds the operator, 30001.
        assertTrue(driver.post("api/im/friends", "userID", "10001").get("data").toString().contains("\"30001\""));
        type(page.findViewById(R.id.chat_layout), "请问几点开播");
        assertTrue(driver.pumpUntil(() -> historyOf("30001", "10001").contains("请问几点开播"), 10000));

        // The operator replies; back on the conversation list, the row shows both the reply and
        // the operator's name.
        says("30001", "10001", "晚上八点");
        AppDriver.click(page.findViewById(R.id.tv_back_to_conversation));
        assertTrue(driver.pumpUntil(() -> shows(page.findViewById(R.id.rv_conversation), "晚上八点"), 10000));
        assertTrue(shows(page.findViewById(R.id.rv_conversation), "运营小美"));
    }

    /**
     * Returns the room's first private chat fragment, or null before one is added.
     */
    private static QLivePrivateChatFragment privateChat(Activity room) {
        for (Fragment f : ((FragmentActivity) room).getSupportFragmentManager().getFragments()) {
            if (f instanceof QLivePrivateChatFragment) return (QLivePrivateChatFragment) f;
        }
        return null;
    }

    @Test
    public void systemMessagesPageByTheirCursorAndOpenTheirDetail() {
        // Adds nine system messages, numbered 4 to 12. With these the list reaches 12 items, of
        // which the first page shows 10.
        for (int i = 4; i <= 12; i++) driver.server.addSystemMessage("通知" + i, "第" + i + "条系统消息");
        QLiveHomeActivity home = home();
        AppDriver.click(tab(home, R.id.my_tab).findViewById(R.id.rl_system_message));
        Activity list = driver.followStarts();
        assertTrue(String.valueOf(list), list instanceof QLiveSystemMessageActivity);
        RecyclerView rows = list.findViewById(R.id.cv_system_message);
        assertTrue(driver.pumpUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 10, 10000));
        // Scrolling far down reaches the list's end, which loads the next page from the cursor.
        rows.scrollBy(0, 100000);
        assertTrue(driver.pumpUntil(() -> rows.getAdapter().getItemCount() == 12, 10000));
        rows.scrollBy(0, -100000);
        // The newest message, 第12条, is at the top once scrolled back.
        assertTrue(shows(rows, "第12条系统消息"));
        // a pull to refresh starts again from the first page instead of adding it a second time
        ((SmartRefreshLayout) list.findViewById(R.id.refreshLayout)).autoRefresh();
        driver.pumpUntil(() -> false, 2000);
        // After refreshing, the list holds one page again, 10 items, rather than adding it on top
        // of the 12.
        assertEquals(10, rows.getAdapter().getItemCount());
        // The first row is the newest message, so its detail shows 通知12.
        AppDriver.click(rows.getChildAt(0));
        Activity detail = driver.followStarts();
        assertTrue(String.valueOf(detail), detail instanceof QLiveMessageDetailActivity);
        assertEquals("通知12", ((TextView) detail.findViewById(R.id.tv_msg_title)).getText().toString());
        assertEquals("第12条系统消息", ((TextView) detail.findViewById(R.id.tv_msg_content)).getText().toString());
    }

    @Test
    public void interactiveMessagesTellWhoLikedAndCommented() {
        JsonObject other = driver.login("13800000002");
        // User 10002 likes moment 4 through the backend before 10001 opens the app.
        driver.post("api/Moment/likeMoment", "uid", "10002", "token", other.get("token").getAsString(), "momentid", "4");
        QLiveHomeActivity home = home();
        AppDriver.click(tab(home, R.id.my_tab).findViewById(R.id.rl_notify_message));
        Activity list = driver.followStarts();
        assertTrue(String.valueOf(list), list instanceof QLiveNotifyMessageActivity);
        RecyclerView rows = list.findViewById(R.id.cv_system_message);
        assertTrue(driver.pumpUntil(() -> shows(rows, "球迷小王点赞了你的动态"), 10000));
        // With at least one message, the empty placeholder is hidden.
        assertEquals(View.GONE, list.findViewById(R.id.rl_nothing).getVisibility());
    }
}
