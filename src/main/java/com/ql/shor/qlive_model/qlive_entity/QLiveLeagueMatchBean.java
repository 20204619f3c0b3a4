/*
 * Holds a list of entries, each with a Chinese full and short name, a logo string and two integer
 * ids for sport and event. The outer class only wraps the list, and the nested DataBean carries
 * the data. DataBean is also the element type of the events and teams lists in
 * QLiveSearchAllMatchScoreBean.
 */
package com.ql.shor.qlive_model.qlive_entity;

import java.io.Serializable;
import java.util.List;

public class QLiveLeagueMatchBean implements Serializable {
    /**
     * Null until setList is called, and the getter hands back the same list reference, so changes
     * made through it show in this object.
     */
    private List<DataBean> list;

    public List<DataBean> getList() {
        return list;
    }

    public void setList(List<DataBean> list) {
        this.list = list;
    }

    /**
     * Static nested, so it can be built without an outer instance, and it is Serializable on its
     * own, which Java serialization needs for every element of the outer list.
     */
    public static class DataBean implements Serializable {
        private String nameZh;
        private String shortNameZh;
        private String logo;
        /**
         * Primitive ints, so an unset id reads as 0 rather than null.
         */
        private int sportId;
        private int eventId;

        public String getNameZh() {
            return nameZh;
        }

        public void setNameZh(String nameZh) {
            this.nameZh = nameZh;
        }

        public String getShortNameZh() {
            return shortNameZh;
        }

        public void setShortNameZh(String shortNameZh) {
            this.shortNameZh = shortNameZh;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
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
