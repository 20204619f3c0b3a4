/*
 * One history entry with an lmoId, category, icon, int amount and goldAmount, a nickname and a
 * creation time.
 */
package com.ql.shor.qlive_model.qlive_entity;

import java.io.Serializable;

public class QLiveReturnHistory implements Serializable {
    private String lmoId;
    private String category;
    private String icon;
    /**
     * Primitive ints, so an unset amount reads as 0, and values above Integer.MAX_VALUE cannot be
     * held.
     */
    private int amount;
    private int goldAmount;
    private String nickName;
    /**
     * These field names are camelCase, unlike the snake_case used by most other entities here, so
     * any code that binds fields by name must use these exact spellings.
     */
    private String createTime;

    public String getLmoId() {
        return lmoId;
    }

    public void setLmoId(String lmoId) {
        this.lmoId = lmoId;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getGoldAmount() {
        return goldAmount;
    }

    public void setGoldAmount(int goldAmount) {
        this.goldAmount = goldAmount;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
