/*
 * Groups three task progress records, online, inviteFriend and shareMessage, each a StageItem with
 * a current stage, its maximum and a received count. Every field is a plain value with a getter
 * and setter. Nothing here advances a stage or keeps stage within stage_max.
 */
package com.ql.shor.qlive_model.qlive_entity;

import java.io.Serializable;

public class QLiveStages implements Serializable {
    private StageItem online;
    private StageItem inviteFriend;
    private StageItem shareMessage;

    public StageItem getOnline() {
        return online;
    }

    public void setOnline(StageItem online) {
        this.online = online;
    }

    public StageItem getInviteFriend() {
        return inviteFriend;
    }

    public void setInviteFriend(StageItem inviteFriend) {
        this.inviteFriend = inviteFriend;
    }

    public StageItem getShareMessage() {
        return shareMessage;
    }

    public void setShareMessage(StageItem shareMessage) {
        this.shareMessage = shareMessage;
    }

    /**
     * A static nested class, so it is Serializable on its own and holds no reference to an outer
     * QLiveStages.
     */
    public static class StageItem implements Serializable {
        private int stage;
        private int stage_max;
        private int received;

        public int getStage() {
            return stage;
        }

        public void setStage(int stage) {
            this.stage = stage;
        }

        public int getStage_max() {
            return stage_max;
        }

        public void setStage_max(int stage_max) {
            this.stage_max = stage_max;
        }

        public int getReceived() {
            return received;
        }

        public void setReceived(int received) {
            this.received = received;
        }
    }
}
