/*
 * A news item made of id, fr, title, publish date, body and litpic strings, plus a list of related
 * items of the same type, so one object can hold a small tree of news.
 */
package com.ql.shor.qlive_model.qlive_entity;

import java.io.Serializable;
import java.util.List;

public class QLiveNews implements Serializable {
    private String id;
    private String fr;
    private String title;
    private String pubdate;
    /**
     * The body is stored exactly as given, and no escaping or cleanup is done here.
     */
    private String body;
    private String litpic;
    /**
     * A self-typed list, so each related item may hold its own related list, and nothing here
     * limits the depth or stops an item from listing itself, which a recursive walk has to allow
     * for.
     */
    private List<QLiveNews> related;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFr() {
        return fr;
    }

    public void setFr(String fr) {
        this.fr = fr;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPubdate() {
        return pubdate;
    }

    public void setPubdate(String pubdate) {
        this.pubdate = pubdate;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getLitpic() {
        return litpic;
    }

    public void setLitpic(String litpic) {
        this.litpic = litpic;
    }

    public List<QLiveNews> getRelated() {
        return related;
    }

    public void setRelated(List<QLiveNews> related) {
        this.related = related;
    }
}
