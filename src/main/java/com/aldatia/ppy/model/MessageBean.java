/*
 * Holds one server message: its id, title, body and send time, all set and read through plain
 * accessors.
 */
package com.aldatia.ppy.model;

/**
 * A message the server sent to the user.
 */
public class MessageBean {
    /**
     * Reads 0 when the JSON leaves it out.
     */
    private int id;
    private String title;
    private String content;
    /**
     * Kept as the server's text and shown as it is.
     */
    private String addTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }
}
