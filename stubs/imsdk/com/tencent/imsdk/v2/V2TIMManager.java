// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), written for this project; it talks to the project's backend (stubs/server).
package com.tencent.imsdk.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs in to the backend's relay (base URL from the system property "stubs.server"), and while
 * logged in polls im/pull every 500 ms for new messages, which go to the message listeners and
 * refresh the conversation list. Requests run one at a time on a worker thread; every callback
 * runs on the main thread.
 */
public class V2TIMManager {
    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGINING = 2;
    public static final int V2TIM_STATUS_LOGOUT = 3;

    static final int ERR_NOT_LOGGED_IN = 6014;
    private static final int ERR_NETWORK = -1;
    private static final long POLL_MS = 500;

    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMConversationManager CONVERSATIONS = new V2TIMConversationManager();
    private static final V2TIMFriendshipManager FRIENDS = new V2TIMFriendshipManager();
    private static final OkHttpClient HTTP = new OkHttpClient();

    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "im-worker");
        t.setDaemon(true);
        return t;
    });
    private final List<V2TIMSimpleMsgListener> msgListeners = new CopyOnWriteArrayList<>();
    private final List<V2TIMSDKListener> sdkListeners = new CopyOnWriteArrayList<>();
    private Handler main;
    private volatile int loginStatus = V2TIM_STATUS_LOGOUT;
    private volatile String loginUser;
    /** Raised by every login and logout, so an older poll loop or login answer stands down. */
    private volatile int session;

    private V2TIMManager() {
    }

    private static final V2TIMGroupManager GROUPS = new V2TIMGroupManager();

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMConversationManager getConversationManager() {
        return CONVERSATIONS;
    }

    public static V2TIMFriendshipManager getFriendshipManager() {
        return FRIENDS;
    }

    /**
     * Context, sdkAppID and config are ignored and the answer is always true, unlike the Tencent
     * SDK, which sets itself up for that app ID and can answer false when it fails.
     */
    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config) {
        return true;
    }

    /**
     * Only drops the login state and stops the poll loop; the worker thread and every registered
     * listener stay as they were, whereas the Tencent SDK releases its resources here.
     */
    public void unInitSDK() {
        stop();
    }

    /**
     * Listeners added here are kept but never called, unlike the Tencent SDK, which reports
     * connection and kicked-offline events to them.
     */
    public void addIMSDKListener(V2TIMSDKListener listener) {
        if (listener != null) sdkListeners.add(listener);
    }

    public void removeIMSDKListener(V2TIMSDKListener listener) {
        sdkListeners.remove(listener);
    }

    public void addSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        if (listener != null) msgListeners.add(listener);
    }

    public void removeSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        msgListeners.remove(listener);
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    public String getLoginUser() {
        return loginUser;
    }

    /** In seconds. */
    public long getServerTime() {
        // Reads the device clock, whereas the Tencent SDK answers a time calibrated against its
        // server.
        return System.currentTimeMillis() / 1000;
    }

    /** im/login (userID, userSig). */
    public void login(final String userID, final String userSig, V2TIMCallback callback) {
        final int mySession = ++session;
        loginUser = null;
        loginStatus = V2TIM_STATUS_LOGINING;
        run(() -> {
            try {
                call("im/login", "userID", userID, "userSig", userSig);
            } catch (Exception e) {
                if (mySession == session) loginStatus = V2TIM_STATUS_LOGOUT;
                throw e;
            }
            // What is there at login stays in the conversations and their history; only later messages are new.
            long since = 0;
            for (JsonElement e : call("im/pull", "userID", userID, "since", "0").getAsJsonArray()) {
                since = Math.max(since, e.getAsJsonObject().get("seq").getAsLong());
            }
            if (mySession == session) {
                loginUser = userID;
                loginStatus = V2TIM_STATUS_LOGINED;
                CONVERSATIONS.reset();
                startPolling(userID, mySession, since);
                CONVERSATIONS.refresh();
            }
            return null;
        }, callback);
    }

    public void logout(V2TIMCallback callback) {
        stop();
        run(() -> null, callback);
    }

    private void stop() {
        session++;
        loginUser = null;
        loginStatus = V2TIM_STATUS_LOGOUT;
    }

    /** im/joinGroup (userID, groupID). */
    public void joinGroup(final String groupID, String message, V2TIMCallback callback) {
        // The message argument is not sent to the backend, though the Tencent SDK passes it along
        // with the join request.
        run(() -> call("im/joinGroup", "userID", requireUser(), "groupID", groupID), callback);
    }

    /** im/quitGroup (userID, groupID). */
    public void quitGroup(final String groupID, V2TIMCallback callback) {
        run(() -> call("im/quitGroup", "userID", requireUser(), "groupID", groupID), callback);
    }

    /** im/send to a group with elem {"type":"custom","data":text}. */
    public void sendGroupCustomMessage(byte[] customData, String groupID, int priority, V2TIMValueCallback<V2TIMMessage> callback) {
        // The priority argument is ignored and the message goes out through im/send like any
        // other, whereas the Tencent SDK uses it to decide which messages to drop first under
        // heavy load.
        JsonObject elem = new JsonObject();
        elem.addProperty("type", "custom");
        elem.addProperty("data", new String(customData, java.nio.charset.StandardCharsets.UTF_8));
        sendMessage(elem.toString(), null, groupID, callback);
    }

    public static V2TIMGroupManager getGroupManager() {
        return GROUPS;
    }

    /** im/usersInfo (userIDs, comma-separated); ids the backend doesn't know are left out. */
    public void getUsersInfo(final List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        runValue(() -> {
            requireUser();
            return new ArrayList<>(usersInfo(userIDList).values());
        }, callback);
    }

    /** im/profile (userID, nick, face); a null field is left as it is. */
    public void setSelfInfo(final V2TIMUserFullInfo info, V2TIMCallback callback) {
        run(() -> call("im/profile", "userID", requireUser(), "nick", info.getNickName(), "face", info.getFaceUrl()), callback);
    }

    /**
     * For the UI kit: im/send (from, to or groupID, elem) with elem a JSON text such as
     * {"type":"text","text":"hi"}. Answers the sent message.
     */
    public void sendMessage(final String elemJson, final String userID, final String groupID, V2TIMValueCallback<V2TIMMessage> callback) {
        runValue(() -> {
            String me = requireUser();
            JsonObject data = call("im/send", "from", me, "to", userID, "groupID", groupID, "elem", elemJson).getAsJsonObject();
            data.addProperty("from", me);
            data.addProperty("elem", elemJson);
            V2TIMMessage message = V2TIMMessage.from(data, me);
            CONVERSATIONS.refresh();
            return message;
        }, callback);
    }

    /** For the UI kit: im/history (userID, conversationID), every message of it, oldest first. */
    public void getHistoryMessageList(final String conversationID, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        runValue(() -> {
            String me = requireUser();
            List<V2TIMMessage> list = new ArrayList<>();
            for (JsonElement e : call("im/history", "userID", me, "conversationID", conversationID).getAsJsonArray()) {
                list.add(V2TIMMessage.from(e.getAsJsonObject(), me));
            }
            return list;
        }, callback);
    }

    Map<String, V2TIMUserFullInfo> usersInfo(List<String> userIDs) throws Exception {
        Map<String, V2TIMUserFullInfo> map = new HashMap<>();
        if (userIDs == null || userIDs.isEmpty()) return map;
        for (JsonElement e : call("im/usersInfo", "userIDs", TextUtils.join(",", userIDs)).getAsJsonArray()) {
            V2TIMUserFullInfo info = V2TIMUserInfo.fill(new V2TIMUserFullInfo(), e.getAsJsonObject());
            map.put(info.getUserID(), info);
        }
        return map;
    }

    String requireUser() throws ImError {
        String me = loginUser;
        if (me == null) throw new ImError(ERR_NOT_LOGGED_IN, "not logged in");
        return me;
    }

    private void startPolling(final String me, final int mySession, final long from) {
        Thread poll = new Thread(() -> {
            long since = from;
            while (mySession == session) {
                try {
                    JsonArray array = call("im/pull", "userID", me, "since", String.valueOf(since)).getAsJsonArray();
                    final List<V2TIMMessage> fresh = new ArrayList<>();
                    for (JsonElement e : array) {
                        V2TIMMessage m = V2TIMMessage.from(e.getAsJsonObject(), me);
                        since = Math.max(since, m.seq);
                        if (!m.self) fresh.add(m);
                    }
                    if (!fresh.isEmpty() && mySession == session) {
                        post(() -> dispatch(fresh));
                        CONVERSATIONS.refresh();
                    }
                } catch (Exception ignored) {
                    // The backend is unreachable for now: try again on the next round.
                }
                try {
                    Thread.sleep(POLL_MS);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "im-poll");
        poll.setDaemon(true);
        poll.start();
    }

    private void dispatch(List<V2TIMMessage> messages) {
        for (V2TIMMessage m : messages) {
            boolean group = !TextUtils.isEmpty(m.groupID);
            V2TIMUserInfo user = new V2TIMUserInfo(m.sender, m.nickName, m.faceUrl);
            V2TIMGroupMemberInfo member = new V2TIMGroupMemberInfo(m.sender, m.nickName, m.faceUrl);
            for (V2TIMSimpleMsgListener l : msgListeners) {
                if (m.getElemType() == V2TIMMessage.ELEM_TEXT) {
                    if (group) l.onRecvGroupTextMessage(m.msgID, m.groupID, member, m.getTextElem().getText());
                    else l.onRecvC2CTextMessage(m.msgID, user, m.getTextElem().getText());
                } else if (m.getElemType() == V2TIMMessage.ELEM_CUSTOM) {
                    if (group) l.onRecvGroupCustomMessage(m.msgID, m.groupID, member, m.getCustomElem().getData());
                    else l.onRecvC2CCustomMessage(m.msgID, user, m.getCustomElem().getData());
                }
            }
        }
    }

    interface Job<T> {
        T run() throws Exception;
    }

    void run(final Job<?> job, final V2TIMCallback callback) {
        worker.execute(() -> {
            try {
                job.run();
                if (callback != null) post(callback::onSuccess);
            } catch (Exception e) {
                final ImError err = ImError.of(e);
                if (callback != null) post(() -> callback.onError(err.code, err.getMessage()));
            }
        });
    }

    <T> void runValue(final Job<T> job, final V2TIMValueCallback<T> callback) {
        worker.execute(() -> {
            try {
                final T value = job.run();
                if (callback != null) post(() -> callback.onSuccess(value));
            } catch (Exception e) {
                final ImError err = ImError.of(e);
                if (callback != null) post(() -> callback.onError(err.code, err.getMessage()));
            }
        });
    }

    synchronized void post(Runnable r) {
        if (main == null) main = new Handler(Looper.getMainLooper());
        main.post(r);
    }

    /** A form POST to the backend; answers the envelope's data, or throws its status and msg. */
    static JsonElement call(String path, String... keyValues) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) form.add(keyValues[i], keyValues[i + 1]);
        }
        String base = System.getProperty("stubs.server", "http://127.0.0.1:8080/");
        if (!base.endsWith("/")) base += "/";
        Request request = new Request.Builder().url(base + path).post(form.build()).build();
        try (Response response = HTTP.newCall(request).execute()) {
            JsonObject envelope;
            try {
                envelope = JsonParser.parseString(response.body().string()).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new IOException("HTTP " + response.code() + " from " + path);
            }
            int status = envelope.has("status") ? envelope.get("status").getAsInt() : -1;
            if (status != 0) throw new ImError(status, str(envelope, "msg"));
            JsonElement data = envelope.get("data");
            return data == null ? JsonNull.INSTANCE : data;
        }
    }

    /** The field as text; "" when it is missing or null. */
    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static final class ImError extends Exception {
        final int code;

        ImError(int code, String msg) {
            super(msg);
            this.code = code;
        }

        static ImError of(Exception e) {
            if (e instanceof ImError) return (ImError) e;
            return new ImError(ERR_NETWORK, String.valueOf(e));
        }
    }
}
