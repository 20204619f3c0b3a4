/*
 * One coin entry made of its text, type, coin count, creation time and consume type, all held as
 * strings.
 */
package com.ql.shor.qlive_model.qlive_entity;

import java.io.Serializable;

public class QLiveProfit implements Serializable {
    private String content;
    private String type;
    /**
     * The coin count is a String, so totals need parsing, and a null or non-numeric entry has to
     * be handled by the caller.
     */
    private String coin_count;
    private String create_time;
    /**
     * Stored as a plain String, with nothing in this class linking it to QLiveProfitConsumeType.
     */
    private String consume_type;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCoin_count() {
        return coin_count;
    }

    public void setCoin_count(String coin_count) {
        this.coin_count = coin_count;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getConsume_type() {
        return consume_type;
    }

    public void setConsume_type(String consume_type) {
        this.consume_type = consume_type;
    }
}
