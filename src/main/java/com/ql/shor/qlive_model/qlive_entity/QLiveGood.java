/*
 * A Serializable bean for one item for sale: id and status as ints, and image, title, price, start
 * and expire dates and description as Strings. The nested Category holds only a title. Nothing is
 * computed here.
 */
package com.ql.shor.qlive_model.qlive_entity;

import java.io.Serializable;

public class QLiveGood implements Serializable {
    private int id;
    /**
     * An int status that stays 0 when never set, so 0 can't tell an absent status from a real 0.
     */
    private int status;
    private String img_url;
    private String title;
    /**
     * Kept as a String, so any sum or comparison of prices needs parsing first.
     */
    private String price;
    /**
     * Both dates are raw Strings, and whether an item is in its valid period is left to the code
     * that reads them.
     */
    private String start_date;
    private String expire_date;
    private String describe;
    /**
     * May be null, so read getCategory().getTitle() only after a null check.
     */
    private Category category;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getExpire_date() {
        return expire_date;
    }

    public void setExpire_date(String expire_date) {
        this.expire_date = expire_date;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    /**
     * Nested Category has to be Serializable too. Java serialization of a QLiveGood writes this
     * field, and a non-serializable value there would throw NotSerializableException.
     */
    public static class Category implements Serializable {
        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
