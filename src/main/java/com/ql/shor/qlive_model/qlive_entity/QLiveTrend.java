/*
 * Backs one moment row in a multi-type list adapter. Through MultiItemEntity the adapter picks a
 * row layout from getItemType, and getItemType reads only video_url and image_url. Every other
 * field is a string or a user object as received, with a plain getter and setter. Counts and flags
 * stay strings, so a screen compares or parses them itself.
 */
package com.ql.shor.qlive_model.qlive_entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A moment. image_url and blur_image_url hold comma-separated picture urls; the blurred ones are
 * shown while the moment is locked (unlocked empty or "0", and unlock_price not "0").
 */
public class QLiveTrend implements Serializable, MultiItemEntity {
    private String id;
    private String uid;
    private String title;
    private String create_time;
    private String like_count;
    private String comment_count;
    private String liked;
    private String collected;
    /**
     * unlocked and unlock_price stay strings, so any lock check compares them as text.
     */
    private String unlocked;
    private String unlock_price;
    private String image_url;
    private String blur_image_url;
    private String video_url;
    /**
     * photos is a separate list from the comma-separated image_url, and nothing here fills one
     * from the other.
     */
    private ArrayList<String> photos;
    private QLiveUser user;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getLike_count() {
        return like_count;
    }

    public void setLike_count(String like_count) {
        this.like_count = like_count;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public String getLiked() {
        return liked;
    }

    public void setLiked(String liked) {
        this.liked = liked;
    }

    public String getCollected() {
        return collected;
    }

    public void setCollected(String collected) {
        this.collected = collected;
    }

    public String getUnlocked() {
        return unlocked;
    }

    public void setUnlocked(String unlocked) {
        this.unlocked = unlocked;
    }

    public String getUnlock_price() {
        return unlock_price;
    }

    public void setUnlock_price(String unlock_price) {
        this.unlock_price = unlock_price;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getBlur_image_url() {
        return blur_image_url;
    }

    public void setBlur_image_url(String blur_image_url) {
        this.blur_image_url = blur_image_url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public ArrayList<String> getPhotos() {
        return photos;
    }

    public void setPhotos(ArrayList<String> photos) {
        this.photos = photos;
    }

    public QLiveUser getUser() {
        return user;
    }

    public void setUser(QLiveUser user) {
        this.user = user;
    }

    /**
     * The list layout: 3 for a video moment, 2 for a picture moment, 1 for a text moment.
     */
    @Override
    public int getItemType() {
        // Video wins over pictures: a moment with video_url "a.mp4" and image_url "b.jpg" returns
        // 3.
        if (video_url != null && !video_url.isEmpty()) {
            return 3;
        }
        // An empty string counts as no picture, the same as null, so image_url "" falls through to
        // 1.
        if (image_url != null && !image_url.isEmpty()) {
            return 2;
        }
        // The text layout is also the fallback when both urls are null or empty; title is not
        // checked.
        return 1;
    }
}
