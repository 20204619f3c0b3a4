// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), written for this project; it talks to the project's backend (stubs/server).
package com.tencent.imsdk.v2;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;

/**
 * One message as the backend keeps it: {seq, msgID, from, to, groupID, elem, timestamp (seconds),
 * fromNick, fromFace}, where elem is {"type":"text","text":..}, {"type":"custom","data":..} or
 * {"type":"image","url":..}.
 */
public class V2TIMMessage {
    public static final int V2TIM_PRIORITY_NORMAL = 2;
    static final int ELEM_TEXT = 1;
    static final int ELEM_CUSTOM = 2;
    static final int ELEM_IMAGE = 3;

    long seq;
    String msgID;
    String sender;
    String groupID;
    String nickName;
    String faceUrl;
    long timestamp;
    boolean self;
    private int elemType;
    private V2TIMTextElem textElem;
    private V2TIMCustomElem customElem;

    static V2TIMMessage from(JsonObject o, String me) {
        V2TIMMessage m = new V2TIMMessage();
        m.seq = o.has("seq") ? o.get("seq").getAsLong() : 0;
        m.msgID = V2TIMManager.str(o, "msgID");
        m.sender = V2TIMManager.str(o, "from");
        m.groupID = V2TIMManager.str(o, "groupID");
        m.nickName = V2TIMManager.str(o, "fromNick");
        m.faceUrl = V2TIMManager.str(o, "fromFace");
        m.timestamp = o.has("timestamp") ? o.get("timestamp").getAsLong() : 0;
        m.self = m.sender.equals(me);
        m.setElem(o.get("elem"));
        return m;
    }

    /** The elem may come as a JSON string or as an object. */
    void setElem(JsonElement e) {
        JsonObject elem = e == null || e.isJsonNull() ? new JsonObject()
                : e.isJsonPrimitive() ? JsonParser.parseString(e.getAsString()).getAsJsonObject() : e.getAsJsonObject();
        String type = V2TIMManager.str(elem, "type");
        if ("text".equals(type)) {
            elemType = ELEM_TEXT;
            textElem = new V2TIMTextElem(V2TIMManager.str(elem, "text"));
        } else if ("custom".equals(type)) {
            elemType = ELEM_CUSTOM;
            customElem = new V2TIMCustomElem(V2TIMManager.str(elem, "data").getBytes(StandardCharsets.UTF_8));
        } else if ("image".equals(type)) {
            elemType = ELEM_IMAGE;
        }
    }

    public String getSender() {
        return sender;
    }

    public boolean isSelf() {
        return self;
    }

    public String getNickName() {
        return nickName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getElemType() {
        return elemType;
    }

    public V2TIMTextElem getTextElem() {
        return textElem;
    }

    public V2TIMCustomElem getCustomElem() {
        return customElem;
    }
}
