/*
 * Pairs a type string with a DataBean that holds one QLiveOper, so a reader checks the type and
 * then takes the oper through getData().getOper().
 */
package com.ql.shor.qlive_model.qlive_entity;

import java.io.Serializable;

public class QLiveLiveChatResponse implements Serializable {
    private String type;
    private DataBean data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns null when no data was set, so a null check must come before getOper().
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private QLiveOper oper;

        public QLiveOper getOper() {
            return oper;
        }

        public void setOper(QLiveOper oper) {
            this.oper = oper;
        }
    }
}
