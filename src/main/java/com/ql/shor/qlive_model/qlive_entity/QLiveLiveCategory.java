/*
 * Wraps a single tab title that the constructor sets and setTitle can replace later.
 */
package com.ql.shor.qlive_model.qlive_entity;

import java.io.Serializable;

/**
 * The title of one tab.
 */
public class QLiveLiveCategory implements Serializable {
    private String title;

    /**
     * The only constructor, so a title, which may be null, must be passed to create an instance.
     */
    public QLiveLiveCategory(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
