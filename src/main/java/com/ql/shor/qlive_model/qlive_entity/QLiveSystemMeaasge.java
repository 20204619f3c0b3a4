/*
 * Holds one system message as id, title, content and create_time strings with plain getters and
 * setters, and is Serializable so it can be passed between screens.
 */
package com.ql.shor.qlive_model.qlive_entity;

import java.io.Serializable;

public class QLiveSystemMeaasge implements Serializable {
    private String id;
    private String title;
    private String content;
    /**
     * create_time stays the raw string; the code that shows it does any formatting.
     */
    private String create_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
