/*
 * Stores a tab's name, an int type and a DataBean of int sportId and eventId. An instance is built
 * empty and filled through setters, or in one call through the three-argument constructor.
 */
package com.ql.shor.qlive_model.qlive_entity;

import java.io.Serializable;

/**
 * A sub tab of the score page: its name, the page type it belongs to, and the sport and event it
 * filters on.
 */
public class QLiveRaceSubTabBean implements Serializable {
    private String name;
    private int type;
    private DataBean data;

    /**
     * Leaves name and data null and type 0, so the setters must run before the tab is used.
     */
    public QLiveRaceSubTabBean() {
    }

    public QLiveRaceSubTabBean(String name, int type, DataBean data) {
        this.name = name;
        this.type = type;
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Holds the filter ids, and its two-argument constructor builds one in a single expression:
     * new DataBean(1, 0) gives sportId 1 and eventId 0.
     */
    public static class DataBean implements Serializable {
        private int sportId;
        private int eventId;

        public DataBean() {
        }

        public DataBean(int sportId, int eventId) {
            this.sportId = sportId;
            this.eventId = eventId;
        }

        public int getSportId() {
            return sportId;
        }

        public void setSportId(int sportId) {
            this.sportId = sportId;
        }

        public int getEventId() {
            return eventId;
        }

        public void setEventId(int eventId) {
            this.eventId = eventId;
        }
    }
}
