package com.aldatia.ppy.model;

/**
 * A like of one of the user's topics: who liked it (member) and when (epoch milliseconds).
 */
public class Like {
    private User member;
    private Long addTime;

    public User getMember() {
        return member;
    }

    public void setMember(User member) {
        this.member = member;
    }

    public Long getAddTime() {
        return addTime;
    }

    public void setAddTime(Long addTime) {
        this.addTime = addTime;
    }
}
