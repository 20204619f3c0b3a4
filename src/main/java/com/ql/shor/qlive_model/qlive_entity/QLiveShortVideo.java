/*
 * Holds one short video: its id, title, thumbnail and play urls, its play and like counts, its
 * author, and the liked and isattent values, each with a plain getter and setter. Being
 * Serializable, an instance can go through an Intent extra. If author holds an object whose class
 * is not Serializable, writing this object throws NotSerializableException.
 */
package com.ql.shor.qlive_model.qlive_entity;

import java.io.Serializable;

public class QLiveShortVideo implements Serializable {
    private String id;
    private String title;
    private String thumb_url;
    private String play_url;
    /**
     * The counts are strings, so they are shown as received and must be parsed before any
     * arithmetic.
     */
    private String play_count;
    private String like_count;
    private QLiveAuthor author;
    /**
     * liked and isattent are strings too, and nothing here checks which values they take.
     */
    private String liked;
    private String isattent;

    public String getLiked() { return liked; }
    public void setLiked(String liked) { this.liked = liked; }
    public String getIsattent() { return isattent; }
    public void setIsattent(String isattent) { this.isattent = isattent; }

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

    public String getThumb_url() {
        return thumb_url;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    public String getPlay_url() {
        return play_url;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
    }

    public String getPlay_count() {
        return play_count;
    }

    public void setPlay_count(String play_count) {
        this.play_count = play_count;
    }

    public String getLike_count() {
        return like_count;
    }

    public void setLike_count(String like_count) {
        this.like_count = like_count;
    }

    public QLiveAuthor getAuthor() {
        return author;
    }

    public void setAuthor(QLiveAuthor author) {
        this.author = author;
    }
}
