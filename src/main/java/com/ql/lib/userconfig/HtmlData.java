package com.ql.lib.userconfig;

/**
 * A text of a <font color="..."> tag and its color.
 */
public class HtmlData {
    private String text;
    private String color;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
