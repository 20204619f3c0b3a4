// Stand-in for the Tencent IM UI kit (com.tencent.qcloud.tim.uikit), written for this project.
package com.tencent.qcloud.tim.uikit.modules.message;

/** A custom one-to-one message, e.g. {"action":"C2CRoomMessage","data":{"chat":{"message":"hi"}}}. */
public class CustomC2CMessage {
    public String action;
    public Data data;

    public static class Data {
        public Chat chat;
    }

    public static class Chat {
        public String message;
    }
}
