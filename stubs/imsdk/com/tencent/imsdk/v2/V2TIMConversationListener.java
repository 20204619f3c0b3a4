// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), written for this project; it talks to the project's backend (stubs/server).
package com.tencent.imsdk.v2;

import java.util.List;

/** Conversation list changes, delivered on the main thread. */
public abstract class V2TIMConversationListener {
    public void onNewConversation(List<V2TIMConversation> conversationList) {
    }

    public void onConversationChanged(List<V2TIMConversation> conversationList) {
    }

    public void onTotalUnreadMessageCountChanged(long totalUnreadCount) {
    }
}
