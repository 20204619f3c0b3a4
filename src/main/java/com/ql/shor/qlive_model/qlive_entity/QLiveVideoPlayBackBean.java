/*
 * Holds a playback entry as three strings, url, type_name and de, with plain getters and setters,
 * and is Serializable so it can be passed between screens.
 */
package com.ql.shor.qlive_model.qlive_entity;

import java.io.Serializable;

public class QLiveVideoPlayBackBean implements Serializable {
    private String de;
    private String url;
    private String type_name;

    public String getDe() {
        return de;
    }

    public void setDe(String de) {
        this.de = de;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }
}
