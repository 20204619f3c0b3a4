/*
 * Stores one comment on a moment, with its author and, for a reply, the target comment and user.
 * Only the like count, the liked flag and the reply count have setters, so these are the fields
 * code changes after the object is filled.
 */
package com.ql.shor.qlive_model.qlive_entity;

import java.io.Serializable;

/**
 * A comment on a moment, or a reply to one (rootid is then the top comment's id, "0" otherwise;
 * tocommentid/touser the comment and user replied to).
 */
public class QLiveMomentDetail implements Serializable {
    /**
     * With no setters and no constructor, these fields can only be filled by writing them
     * directly, as Java deserialization or a reflective mapper does.
     */
    private String id;
    private String uid;
    private String content;
    private String rootid;
    private String tocommentid;
    private String create_time;
    /**
     * The counts and the liked flag are Strings, so adding one to like_count means parsing it
     * first, and a null or non-numeric value makes that parse fail.
     */
    private String like_count;
    private String liked;
    private String reply_count;
    private QLiveUser user;
    private QLiveUser touser;

    public String getId() { return id; }
    public String getUid() { return uid; }
    public String getContent() { return content; }
    public String getRootid() { return rootid; }
    public String getTocommentid() { return tocommentid; }
    public String getCreate_time() { return create_time; }
    public String getLike_count() { return like_count; }
    public void setLike_count(String like_count) { this.like_count = like_count; }
    public String getLiked() { return liked; }
    public void setLiked(String liked) { this.liked = liked; }
    public String getReply_count() { return reply_count; }
    public void setReply_count(String reply_count) { this.reply_count = reply_count; }
    public QLiveUser getUser() { return user; }
    public QLiveUser getTouser() { return touser; }
}
