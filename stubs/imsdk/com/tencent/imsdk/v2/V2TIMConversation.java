// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), written for this project; it talks to the project's backend (stubs/server).
package com.tencent.imsdk.v2;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * One conversation as the backend lists it: {conversationID ("c2c_<userID>" or
 * "group_<groupID>"), userID or groupID, showName, faceUrl, lastMessage, unreadCount}.
 */
public class V2TIMConversation {
    public static final int V2TIM_C2C = 1;
    public static final int V2TIM_GROUP = 2;

    private String conversationID;
    private String userID;
    private String groupID;
    private String showName;
    private String faceUrl;
    private int unreadCount;
    private V2TIMMessage lastMessage;

    static V2TIMConversation from(JsonObject o, String me) {
        V2TIMConversation c = new V2TIMConversation();
        c.conversationID = V2TIMManager.str(o, "conversationID");
        c.userID = V2TIMManager.str(o, "userID");
        c.groupID = V2TIMManager.str(o, "groupID");
        c.showName = V2TIMManager.str(o, "showName");
        c.faceUrl = V2TIMManager.str(o, "faceUrl");
        c.unreadCount = o.has("unreadCount") ? o.get("unreadCount").getAsInt() : 0;
        JsonElement last = o.get("lastMessage");
        if (last != null && !last.isJsonNull()) {
            if (last.isJsonObject() && last.getAsJsonObject().has("elem")) {
                c.lastMessage = V2TIMMessage.from(last.getAsJsonObject(), me);
            } else {
                // Only the elem was given.
                c.lastMessage = new V2TIMMessage();
                c.lastMessage.setElem(last);
            }
        }
        return c;
    }

    /** Tells whether the unread count or the last message differ. */
    String state() {
        return unreadCount + "|" + (lastMessage == null ? "" : lastMessage.msgID);
    }

    public String getConversationID() {
        return conversationID;
    }

    public int getType() {
        return TextUtils.isEmpty(groupID) ? V2TIM_C2C : V2TIM_GROUP;
    }

    public String getUserID() {
        return userID;
    }

    public String getShowName() {
        return showName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public V2TIMMessage getLastMessage() {
        return lastMessage;
    }

    public long getGroupReadSequence() {
        return 0;
    }
}
