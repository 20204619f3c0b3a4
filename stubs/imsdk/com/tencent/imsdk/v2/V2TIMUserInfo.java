// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), written for this project; it talks to the project's backend (stubs/server).
package com.tencent.imsdk.v2;

import com.google.gson.JsonObject;

public class V2TIMUserInfo {
    String userID;
    String nickName;
    String faceUrl;

    V2TIMUserInfo() {
    }

    V2TIMUserInfo(String userID, String nickName, String faceUrl) {
        this.userID = userID;
        this.nickName = nickName;
        this.faceUrl = faceUrl;
    }

    /** From the backend's {userID, nick, face}. */
    static <T extends V2TIMUserInfo> T fill(T info, JsonObject o) {
        info.userID = V2TIMManager.str(o, "userID");
        info.nickName = V2TIMManager.str(o, "nick");
        info.faceUrl = V2TIMManager.str(o, "face");
        return info;
    }

    public String getUserID() {
        return userID;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }
}
