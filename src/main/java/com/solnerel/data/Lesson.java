/*
 * Mutable holder for one lesson's title, content, order, duration, link and notes. Each field is
 * set and read through plain accessors, with no validation and nothing derived. Numeric fields
 * read 0 and text fields read null until set. The order field is an ordinary int, and no sorting
 * by it happens here.
 */
package com.solnerel.data;

public class Lesson {
    private String title;
    private String content;
    private int order;
    private int duration;
    private String link;
    private String notes;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getOrder() {
        return order;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLink() {
        return link;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getNotes() {
        return notes;
    }
}
