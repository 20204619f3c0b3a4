// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), written for this project; it talks to the project's backend (stubs/server).
package com.tencent.imsdk.v2;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Lists the logged-in user's conversations (im/conversations) and marks them read (im/markRead).
 * After new messages or a change it compares the list with the last one and tells its listeners.
 */
public class V2TIMConversationManager {
    private final List<V2TIMConversationListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, String> known = new HashMap<>();
    private long totalUnread = -1;

    V2TIMConversationManager() {
    }

    public void addConversationListener(V2TIMConversationListener listener) {
        if (listener != null) listeners.add(listener);
    }

    public void removeConversationListener(V2TIMConversationListener listener) {
        listeners.remove(listener);
    }

    /**
     * The nextSeq and count arguments are ignored and every conversation comes back in one result,
     * whereas the Tencent SDK returns the list in pages of count starting from nextSeq.
     */
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        V2TIMManager.getInstance().runValue(() -> new V2TIMConversationResult(fetch()), callback);
    }

    /**
     * cleanTimestamp and cleanSequence are never sent, so im/markRead gets only the user and
     * conversation IDs, unlike the Tencent SDK, which uses them to clear unread messages only up
     * to that point.
     */
    public void cleanConversationUnreadMessageCount(String conversationID, long cleanTimestamp, long cleanSequence, V2TIMCallback callback) {
        V2TIMManager.getInstance().run(() -> {
            V2TIMManager.call("im/markRead", "userID", V2TIMManager.getInstance().requireUser(), "conversationID", conversationID);
            refresh();
            return null;
        }, callback);
    }

    private List<V2TIMConversation> fetch() throws Exception {
        String me = V2TIMManager.getInstance().requireUser();
        List<V2TIMConversation> list = new ArrayList<>();
        for (JsonElement e : V2TIMManager.call("im/conversations", "userID", me).getAsJsonArray()) {
            list.add(V2TIMConversation.from(e.getAsJsonObject(), me));
        }
        return list;
    }

    /** Runs off the main thread; the listeners are called on it. */
    synchronized void refresh() {
        List<V2TIMConversation> list;
        try {
            list = fetch();
        } catch (Exception e) {
            return;
        }
        final List<V2TIMConversation> added = new ArrayList<>();
        final List<V2TIMConversation> changed = new ArrayList<>();
        long total = 0;
        for (V2TIMConversation c : list) {
            String old = known.put(c.getConversationID(), c.state());
            if (old == null) added.add(c);
            else if (!old.equals(c.state())) changed.add(c);
            total += c.getUnreadCount();
        }
        final boolean totalChanged = total != totalUnread;
        totalUnread = total;
        final long newTotal = total;
        V2TIMManager.getInstance().post(() -> {
            for (V2TIMConversationListener l : listeners) {
                if (!added.isEmpty()) l.onNewConversation(added);
                if (!changed.isEmpty()) l.onConversationChanged(changed);
                if (totalChanged) l.onTotalUnreadMessageCountChanged(newTotal);
            }
        });
    }

    synchronized void reset() {
        known.clear();
        totalUnread = -1;
    }
}
