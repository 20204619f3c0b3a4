package com.ql.lib.userconfig;

/**
 * One pqlink(...) segment of a message: its title, its link, the text after it, and where its
 * clickable part starts and ends in the built text.
 */
public class SplitData {
    private String title;
    private String link;
    private String otherText;
    private int startLinkIndex;
    private int endLinkIndex;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getOtherText() {
        return otherText;
    }

    public void setOtherText(String otherText) {
        this.otherText = otherText;
    }

    public int getStartLinkIndex() {
        return startLinkIndex;
    }

    public void setStartLinkIndex(int startLinkIndex) {
        this.startLinkIndex = startLinkIndex;
    }

    public int getEndLinkIndex() {
        return endLinkIndex;
    }

    public void setEndLinkIndex(int endLinkIndex) {
        this.endLinkIndex = endLinkIndex;
    }
}
