/*
 * Models a chat message with an "Action" string and a "Data" body. Gson maps these through
 * @SerializedName. The body pairs a red-packet payload with the sending user, and reports whether
 * that sender's message may be shown.
 */
package com.ql.shor.qlive_model.qlive_entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;
import com.ql.shor.qlive_bean.QLiveMessageData;

import java.io.Serializable;

public class QLiveIMRedPacketMsg implements Serializable {

    @SerializedName("Action")
    private String action;
    @SerializedName("Data")
    private DataDTO data;

    public String getAction() {
        return action;
    }

    public DataDTO getData() {
        return data;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO implements Serializable {
        @SerializedName("package")
        @JSONField(name="package")
        private QLiveRedPacketMsg packagex;
        private QLiveMessageData.MessageChat.Sender sender;

        public QLiveMessageData.MessageChat.Sender getSender() {
            return sender;
        }

        public void setSender(QLiveMessageData.MessageChat.Sender sender) {
            this.sender = sender;
        }

        /**
         * Treats a message with no sender as available and returns true. Otherwise it returns
         * whatever the sender reports, so the sender alone decides.
         */
        public boolean isMsgAvailable(){
            if(sender==null)return true;
            return sender.isMsgAvailable();
        }
        @JSONField(name="package")
        public QLiveRedPacketMsg getPackagex() {
            return packagex;
        }
        @JSONField(name="package")
        public void setPackagex(QLiveRedPacketMsg packagex) {
            this.packagex = packagex;
        }
    }
}
