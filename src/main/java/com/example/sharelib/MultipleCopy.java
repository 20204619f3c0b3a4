package com.example.sharelib;

import java.io.Serializable;

/**
 * One play address of a stream: its quality title, its url, and de "1" for the default one.
 */
public class MultipleCopy implements Serializable {
    private String title;
    private String url;
    private String de;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDe() {
        return de;
    }

    public void setDe(String de) {
        this.de = de;
    }
}
