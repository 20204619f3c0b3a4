// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), written for this project; it talks to the project's backend (stubs/server).
package com.tencent.imsdk.v2;

/**
 * Group queries: im/groupMemberCount (groupID) answers how many users joined the group.
 */
public class V2TIMGroupManager {
    V2TIMGroupManager() {
    }

    public void getGroupOnlineMemberCount(final String groupID, V2TIMValueCallback<Integer> callback) {
        V2TIMManager.getInstance().runValue(() -> V2TIMManager.call("im/groupMemberCount", "groupID", groupID).getAsInt(), callback);
    }
}
