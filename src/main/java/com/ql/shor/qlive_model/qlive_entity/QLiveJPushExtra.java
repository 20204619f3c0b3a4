/*
 * A Serializable bean for the extra data of a push message: an action String and a nested
 * DataBean. The DataBean carries a sport id and several target ids. Which ids are filled is not
 * decided here, and fields a payload leaves out stay null, or 0 for sport_id.
 */
package com.ql.shor.qlive_model.qlive_entity;

import java.io.Serializable;

public class QLiveJPushExtra implements Serializable {
    /**
     * Kept as a raw String, and nothing here checks or maps it, so the code that reads it decides
     * what each value means.
     */
    private String action;
    private DataBean data;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * DataBean must be Serializable like its outer class, because serializing a QLiveJPushExtra
     * writes this object too and would otherwise throw NotSerializableException.
     */
    public static class DataBean implements Serializable {
        /**
         * The only int here, so a missing sport reads as 0 while a missing id below reads as null.
         */
        private int sport_id;
        /**
         * Every other id is a String, so it can be passed on as text with no conversion.
         */
        private String match_id;
        private String anchor_id;
        private String live_id;
        private String news_id;
        private String fr;
        private String moment_id;
        private String activity_id;

        public int getSport_id() {
            return sport_id;
        }

        public void setSport_id(int sport_id) {
            this.sport_id = sport_id;
        }

        public String getMatch_id() {
            return match_id;
        }

        public void setMatch_id(String match_id) {
            this.match_id = match_id;
        }

        public String getAnchor_id() {
            return anchor_id;
        }

        public void setAnchor_id(String anchor_id) {
            this.anchor_id = anchor_id;
        }

        public String getLive_id() {
            return live_id;
        }

        public void setLive_id(String live_id) {
            this.live_id = live_id;
        }

        public String getNews_id() {
            return news_id;
        }

        public void setNews_id(String news_id) {
            this.news_id = news_id;
        }

        public String getFr() {
            return fr;
        }

        public void setFr(String fr) {
            this.fr = fr;
        }

        public String getMoment_id() {
            return moment_id;
        }

        public void setMoment_id(String moment_id) {
            this.moment_id = moment_id;
        }

        public String getActivity_id() {
            return activity_id;
        }

        public void setActivity_id(String activity_id) {
            this.activity_id = activity_id;
        }
    }
}
