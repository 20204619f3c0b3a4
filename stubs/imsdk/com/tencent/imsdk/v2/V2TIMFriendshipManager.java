// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), written for this project; it talks to the project's backend (stubs/server).
package com.tencent.imsdk.v2;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** The logged-in user's friends (im/friends) with their profiles (im/usersInfo). */
public class V2TIMFriendshipManager {
    private final List<V2TIMFriendshipListener> listeners = new CopyOnWriteArrayList<>();

    V2TIMFriendshipManager() {
    }

    /** Kept for friend list changes; this stand-in learns of none, so it calls none. */
    public void addFriendListener(V2TIMFriendshipListener listener) {
        if (listener != null) listeners.add(listener);
    }

    public void removeFriendListener(V2TIMFriendshipListener listener) {
        listeners.remove(listener);
    }

    public void getFriendList(V2TIMValueCallback<List<V2TIMFriendInfo>> callback) {
        V2TIMManager.getInstance().runValue(() -> {
            List<String> ids = new ArrayList<>();
            for (JsonElement e : V2TIMManager.call("im/friends", "userID", V2TIMManager.getInstance().requireUser()).getAsJsonArray()) {
                ids.add(e.getAsString());
            }
            Map<String, V2TIMUserFullInfo> profiles = V2TIMManager.getInstance().usersInfo(ids);
            List<V2TIMFriendInfo> friends = new ArrayList<>();
            for (String id : ids) friends.add(new V2TIMFriendInfo(id, profiles.get(id)));
            return friends;
        }, callback);
    }
}
