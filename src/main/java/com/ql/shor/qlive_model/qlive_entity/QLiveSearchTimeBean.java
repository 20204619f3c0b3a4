package com.ql.shor.qlive_model.qlive_entity;

import java.io.Serializable;

/**
 * One date of the score date strip: its label, its yyyy-MM-dd value, its match count and whether
 * it is the selected one.
 */
public class QLiveSearchTimeBean implements Serializable {
    private String text;
    private String upTime;
    private int count;
    private boolean selected;

    public QLiveSearchTimeBean() {
    }

    public QLiveSearchTimeBean(String text, String upTime, int count, boolean selected) {
        this.text = text;
        this.upTime = upTime;
        this.count = count;
        this.selected = selected;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUpTime() {
        return upTime;
    }

    public void setUpTime(String upTime) {
        this.upTime = upTime;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
